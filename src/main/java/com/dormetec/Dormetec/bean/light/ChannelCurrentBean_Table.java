/*
 * Adapts ChannelCurrentBean to the DBFlow table `ChannelCurrentBean`, whose columns are _id and
 * index. Its query strings and bind methods share a slot order, so a change to one needs the same
 * change in the other. Cursor loading fills a model from newInstance by column name. Column names
 * are wrapped in backticks throughout, which matters here because index is an SQL keyword and
 * would not parse bare.
 */
package com.dormetec.Dormetec.bean.light;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

public final class ChannelCurrentBean_Table extends ModelAdapter<ChannelCurrentBean> {
    public static final Property<Integer> _id = new Property(ChannelCurrentBean.class, "_id");
    public static final Property<Integer> index = new Property(ChannelCurrentBean.class, "index");

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Order is _id then index, as in the CREATE statement and the compiled insert.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, index};

    public ChannelCurrentBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<ChannelCurrentBean> getModelClass() {
        return ChannelCurrentBean.class;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelCurrentBean model) {
        return Integer.valueOf(model.get_id());
    }

    public final void updateAutoIncrement(ChannelCurrentBean model, Number id) {
        model.set_id(id.intValue());
    }

    public final String getTableName() {
        return "`ChannelCurrentBean`";
    }

    /**
     * Adds _id, then reuses bindToInsertValues for index, so the two value sets cannot drift
     * apart.
     */
    public final void bindToContentValues(ContentValues contentValues, ChannelCurrentBean model) {
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        bindToInsertValues(contentValues, model);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelCurrentBean model) {
        contentValues.put("`index`", Integer.valueOf(model.getIndex()));
    }

    /**
     * _id goes into slot 1 and offset 1 puts index in slot 2, matching the two placeholders of
     * getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        databaseStatement.bindLong(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    /**
     * Slot offset + 1: with offset 0 this is the single placeholder of getInsertStatementQuery,
     * with offset 1 it follows the _id bound by bindToStatement.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model, int offset) {
        databaseStatement.bindLong(offset + 1, model.getIndex());
    }

    /**
     * Slots 1 and 2 are the SET values, slot 3 is the WHERE key; since both use the model's _id,
     * the row keeps its key.
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindLong(2, model.getIndex());
        databaseStatement.bindLong(3, model.get_id());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChannelCurrentBean model) {
        databaseStatement.bindLong(1, model.get_id());
    }

    /**
     * IF NOT EXISTS allows running this on every open; AUTOINCREMENT has SQLite assign _id.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelCurrentBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `index` INTEGER)";
    }

    public final OperatorGroup getPrimaryConditionClause(ChannelCurrentBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(model.get_id())));
        return clause;
    }

    /**
     * Reads by name, so column order does not matter; a missing or NULL column yields the default
     * value.
     */
    public final void loadFromCursor(FlowCursor cursor, ChannelCurrentBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setIndex(cursor.getIntOrDefault("index"));
    }

    /**
     * Returns false for an _id of 0 or below without querying, since auto-incremented keys start
     * at 1; otherwise checks for a row with that key.
     */
    public final boolean exists(ChannelCurrentBean model, DatabaseWrapper wrapper) {
        return model.get_id() > 0 && SQLite.selectCountOf().from(ChannelCurrentBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final Property getProperty(String columnName) {
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Switches on the hash of the quoted name and confirms with equals; a hash match with
        // different text falls through to the next case and then to the exception. Example:
        // "index" becomes "`index`" and returns the index property.
        switch (quotedName.hashCode()) {
            case -1883231698:
                if (quotedName.equals("`index`")) {
                    return index;
                }
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    return _id;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Leaves out _id so SQLite generates it.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelCurrentBean`(`index`) VALUES (?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelCurrentBean` SET `_id`=?,`index`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelCurrentBean` WHERE `_id`=?";
    }

    /**
     * Names _id explicitly, for inserts that keep the key already set on the model.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelCurrentBean`(`_id`,`index`) VALUES (?,?)";
    }

    public final ChannelCurrentBean newInstance() {
        return new ChannelCurrentBean();
    }

    /**
     * The auto-increment saver uses getAutoIncrementingId and updateAutoIncrement above to read
     * and set the generated _id.
     */
    public final ModelSaver<ChannelCurrentBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
