/*
 * Maps ChannelFrameCacheBean objects to a SQLite table with an autoincrementing `_id` key and
 * three text columns, `frameJson`, `index` and `fileId`, as a DBFlow ModelAdapter. DBFlow builds
 * the table from getCreationQuery and saves through an AutoIncrementModelSaver. That saver binds
 * the model with the bind methods here and writes the generated key back through
 * updateAutoIncrement. Models are filled from query rows through loadFromCursor. Updates, deletes
 * and existence checks select the row by `_id` alone. Each SQL string and its bind method must
 * agree on placeholder positions, so adding or reordering a column means changing both.
 */
package com.dormetec.Dormetec.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ChannelFrameCacheBean_Table extends ModelAdapter<ChannelFrameCacheBean> {
    public static final Property<Integer> _id = new Property<>(ChannelFrameCacheBean.class, "_id");
    public static final Property<String> frameJson = new Property<>(ChannelFrameCacheBean.class, "frameJson");
    /**
     * Stored as TEXT, so the model's index is a String here, not a number.
     */
    public static final Property<String> index = new Property<>(ChannelFrameCacheBean.class, "index");
    public static final Property<String> fileId = new Property<>(ChannelFrameCacheBean.class, "fileId");
    /**
     * Order matches the column order of the compiled insert and of the creation query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, frameJson, index, fileId};

    public ChannelFrameCacheBean_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<ChannelFrameCacheBean> getModelClass() {
        return ChannelFrameCacheBean.class;
    }

    @Override
    public final String getTableName() {
        return "`ChannelFrameCacheBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first means a bare name such as fileId and the quoted `fileId` resolve to the
        // same property.
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // 65535 is a no-match sentinel that no case assigns, so an unknown name passes every check
        // after the switch and reaches the exception.
        char match = 65535;
        switch (quotedName) {
            case "`index`":
                match = 2;
                break;
            case "`fileId`":
                match = 3;
                break;
            case "`frameJson`":
                match = 1;
                break;
            case "`_id`":
                match = 0;
                break;
        }
        if (match == 0) {
            return _id;
        }
        if (match == 1) {
            return frameJson;
        }
        if (match == 2) {
            return index;
        }
        if (match == 3) {
            return fileId;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Carries `_id` first for the compiled saver; getInsertStatementQuery leaves it out so
        // SQLite assigns the key.
        return "INSERT INTO `ChannelFrameCacheBean`(`_id`,`frameJson`,`index`,`fileId`) VALUES (?,?,?,?)";
    }

    @Override
    public final ModelSaver<ChannelFrameCacheBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, ChannelFrameCacheBean model) {
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        // The key is added here and the non-key columns come from bindToInsertValues, which
        // therefore never includes `_id`.
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ChannelFrameCacheBean model) {
        contentValues.put("`frameJson`", model.getFrameJson());
        contentValues.put("`index`", model.getIndex());
        contentValues.put("`fileId`", model.getFileId());
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, ChannelFrameCacheBean model) {
        databaseStatement.a(1, model.get_id());
        // With start 1 the three text values land at positions 2, 3 and 4, after `_id` at 1,
        // matching the compiled query; an insert with start 0 uses positions 1 to 3, matching
        // getInsertStatementQuery.
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChannelFrameCacheBean model, int start) {
        databaseStatement.b(start + 1, model.getFrameJson());
        databaseStatement.b(start + 2, model.getIndex());
        databaseStatement.b(start + 3, model.getFileId());
    }

    @Override
    public final void updateAutoIncrement(ChannelFrameCacheBean model, Number id) {
        // Stores the key SQLite generated on insert as an int.
        model.set_id(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(ChannelFrameCacheBean model) {
        return Integer.valueOf(model.get_id());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelFrameCacheBean` WHERE `_id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChannelFrameCacheBean model) {
        databaseStatement.a(1, model.get_id());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelFrameCacheBean` SET `_id`=?,`frameJson`=?,`index`=?,`fileId`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChannelFrameCacheBean model) {
        // The model's `_id` fills both position 1 in the SET list and position 5 in the WHERE
        // clause, with the three text columns at positions 2 to 4.
        databaseStatement.a(1, model.get_id());
        databaseStatement.b(2, model.getFrameJson());
        databaseStatement.b(3, model.getIndex());
        databaseStatement.b(4, model.getFileId());
        databaseStatement.a(5, model.get_id());
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelFrameCacheBean`(`frameJson`,`index`,`fileId`) VALUES (?,?,?)";
    }

    @Override
    public final ChannelFrameCacheBean newInstance() {
        return new ChannelFrameCacheBean();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChannelFrameCacheBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.a(_id.a(Integer.valueOf(model.get_id())));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChannelFrameCacheBean model) {
        // Column names are given unquoted here; the OrDefault reads fall back to a default value
        // when a column is absent or null.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setFrameJson(cursor.getStringOrDefault("frameJson"));
        model.setIndex(cursor.getStringOrDefault("index"));
        model.setFileId(cursor.getStringOrDefault("fileId"));
    }

    @Override
    public final boolean exists(ChannelFrameCacheBean model, DatabaseWrapper wrapper) {
        // A model whose `_id` is 0 or negative, such as a new object still holding the int
        // default, makes the && short-circuit to false before any query is built.
        return model.get_id() > 0 && SQLite.selectCountOf().a(ChannelFrameCacheBean.class).a(getPrimaryConditionClause(model)).c(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        // `index` is backticked because INDEX is an SQL keyword; AUTOINCREMENT keeps SQLite from
        // reusing a deleted row's key.
        return "CREATE TABLE IF NOT EXISTS `ChannelFrameCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `frameJson` TEXT, `index` TEXT, `fileId` TEXT)";
    }
}
