/*
 * Maps ChannelCurrentBean objects to a SQLite table with an autoincrementing `_id` key and an
 * integer `index` column, as a DBFlow ModelAdapter. DBFlow builds the table from getCreationQuery
 * and saves through an AutoIncrementModelSaver. That saver binds values with the bind methods here
 * and writes the new key back through updateAutoIncrement. Rows are read back through
 * loadFromCursor. Updates, deletes and exists checks select the row by `_id` alone. Each SQL
 * string and its bind method share placeholder positions, so a column change must be made in both.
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

public final class ChannelCurrentBean_Table extends ModelAdapter<ChannelCurrentBean> {
    /**
     * Column handles for typed queries; ALL_COLUMN_PROPERTIES lists them in the same order as the
     * table's columns and the compiled insert.
     */
    public static final Property<Integer> _id = new Property<>(ChannelCurrentBean.class, "_id");
    public static final Property<Integer> index = new Property<>(ChannelCurrentBean.class, "index");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, index};

    public ChannelCurrentBean_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<ChannelCurrentBean> getModelClass() {
        return ChannelCurrentBean.class;
    }

    @Override
    public final String getTableName() {
        return "`ChannelCurrentBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first means a bare name such as index and the quoted `index` resolve to the same
        // property.
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // 65535 is a no-match sentinel that no case assigns, so an unknown name falls through both
        // checks to the exception.
        char match = 65535;
        switch (quotedName.hashCode()) {
            // A case is picked by hash code, and the equals test then confirms the name, so a
            // different string with the same hash still falls through.
            case -1883231698:
                if (quotedName.equals("`index`")) {
                    match = 1;
                    break;
                }
                break;
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    match = 0;
                    break;
                }
                break;
        }
        if (match == 0) {
            return _id;
        }
        if (match == 1) {
            return index;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Used by the compiled saver and carries `_id` at position 1, unlike
        // getInsertStatementQuery, which leaves `_id` out so SQLite assigns the key.
        return "INSERT INTO `ChannelCurrentBean`(`_id`,`index`) VALUES (?,?)";
    }

    @Override
    public final ModelSaver<ChannelCurrentBean> createSingleModelSaver() {
        // The saver inserts without `_id` and then stores the key SQLite generated into the model
        // through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, ChannelCurrentBean model) {
        // Adds `_id` and then the shared non-key values, so bindToInsertValues on its own never
        // carries the key.
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ChannelCurrentBean model) {
        contentValues.put("`index`", Integer.valueOf(model.getIndex()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        databaseStatement.bindLong(1, model.get_id());
        // Passing start 1 puts index at position 2, after `_id` at 1, matching the compiled query;
        // an insert with start 0 puts index at position 1, matching getInsertStatementQuery.
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model, int start) {
        databaseStatement.bindLong(start + 1, model.getIndex());
    }

    @Override
    public final void updateAutoIncrement(ChannelCurrentBean model, Number id) {
        model.set_id(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(ChannelCurrentBean model) {
        return Integer.valueOf(model.get_id());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelCurrentBean` WHERE `_id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        databaseStatement.bindLong(1, model.get_id());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelCurrentBean` SET `_id`=?,`index`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        // `_id` is bound twice: position 1 sets the column and position 3 fills the WHERE clause,
        // so the row is matched by the model's current id.
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindLong(2, model.getIndex());
        databaseStatement.bindLong(3, model.get_id());
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelCurrentBean`(`index`) VALUES (?)";
    }

    @Override
    public final ChannelCurrentBean newInstance() {
        return new ChannelCurrentBean();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ChannelCurrentBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(model.get_id())));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ChannelCurrentBean model) {
        // The OrDefault reads fall back to a default value when a column is absent or null instead
        // of throwing.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setIndex(cursor.getIntOrDefault("index"));
    }

    @Override
    public final boolean exists(ChannelCurrentBean model, DatabaseWrapper wrapper) {
        // A model whose `_id` is 0 or negative, such as a new object still holding the int
        // default, reports false without any query; otherwise a count of rows matching the primary
        // clause decides.
        return model.get_id() > 0 && SQLite.selectCountOf().from(ChannelCurrentBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getCreationQuery() {
        // `index` is backticked throughout because INDEX is an SQL keyword; AUTOINCREMENT keeps
        // SQLite from reusing the key of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `ChannelCurrentBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `index` INTEGER)";
    }
}
