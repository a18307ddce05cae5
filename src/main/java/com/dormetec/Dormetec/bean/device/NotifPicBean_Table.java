/*
 * Maps NotifPicBean to the `NotifPicBean` SQLite table for DBFlow. It supplies the SQL texts,
 * binds bean fields to statement placeholders, reads rows back from a cursor, and writes generated
 * ids into beans. The binding methods must follow the column order _id, picData, color, index used
 * in the queries. Inserts leave out _id so SQLite's AUTOINCREMENT picks it, and
 * updateAutoIncrement then copies that value into the bean.
 */
package com.dormetec.Dormetec.bean.device;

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

public final class NotifPicBean_Table extends ModelAdapter<NotifPicBean> {
    /**
     * Filled in the static block in table column order: _id, picData, color, index.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<Integer> _id = new Property(NotifPicBean.class, "_id");
    public static final Property<byte[]> picData = new Property(NotifPicBean.class, "picData");
    public static final Property<Integer> color = new Property(NotifPicBean.class, "color");
    public static final Property<Integer> index = new Property(NotifPicBean.class, "index");

    static {
        Property<Integer> idColumn = _id;
        Property<byte[]> picDataColumn = picData;
        Property<Integer> indexColumn = index;
        ALL_COLUMN_PROPERTIES = new IProperty[]{idColumn, picDataColumn, color, indexColumn};
    }

    public NotifPicBean_Table(DatabaseDefinition definition) {
        super(definition);
    }

    /**
     * The auto-increment saver pairs with getInsertStatementQuery, which omits _id, and with
     * updateAutoIncrement, which stores the new key.
     */
    public final ModelSaver<NotifPicBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    /**
     * Has four placeholders, including _id. bindToStatement fills it: _id at position 1, then the
     * other fields shifted by one.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NotifPicBean`(`_id`,`picData`,`color`,`index`) VALUES (?,?,?,?)";
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `NotifPicBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `picData` BLOB, `color` INTEGER, `index` INTEGER)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NotifPicBean` WHERE `_id`=?";
    }

    /**
     * Has three placeholders and no _id, so the database assigns the key.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `NotifPicBean`(`picData`,`color`,`index`) VALUES (?,?,?)";
    }

    public final Class<NotifPicBean> getModelClass() {
        return NotifPicBean.class;
    }

    /**
     * Accepts bare or backtick-quoted names, because quoteIfNeeded turns both into the quoted
     * form. For example, "index" becomes "`index`", which maps to 3 and returns the index
     * property.
     */
    public final Property getProperty(String columnName) {
        // normalize the column name to its quoted form
        String propName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        int propIdx;
        switch (propName) {
            case "`color`":
                propIdx = 2;
                break;
            case "`index`":
                propIdx = 3;
                break;
            case "`_id`":
                propIdx = 0;
                break;
            case "`picData`":
                propIdx = 1;
                break;
            default:
                propIdx = -1;
                break;
        }
        // The switch only turns the name into a slot number. This chain turns the number into the
        // property, and the unknown case (-1) ends at the exception.
        if (propIdx != 0) {
            if (propIdx != 1) {
                if (propIdx != 2) {
                    if (propIdx == 3) {
                        return index;
                    }
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
                }
                return color;
            }
            return picData;
        }
        return _id;
    }

    public final String getTableName() {
        return "`NotifPicBean`";
    }

    public final String getUpdateStatementQuery() {
        // Five placeholders: the four columns, with _id set to its own value, and then _id again
        // for the WHERE clause.
        return "UPDATE `NotifPicBean` SET `_id`=?,`picData`=?,`color`=?,`index`=? WHERE `_id`=?";
    }

    public final void bindToContentValues(ContentValues values, NotifPicBean bean) {
        // Uses the same quoted keys as bindToInsertValues, plus the key column.
        values.put("`_id`", bean.get_id());
        bindToInsertValues(values, bean);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, NotifPicBean bean) {
        statement.bindLong(1, bean.get_id());
    }

    /**
     * The start value shifts every position. With start 1, as bindToStatement passes, picData goes
     * to 2, color to 3 and index to 4, which matches the compiled query. With start 0 they fill
     * the insert query's three placeholders.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, NotifPicBean bean, int start) {
        // A null picData is bound as SQL NULL instead of failing.
        statement.bindBlobOrNull(start + 1, bean.getPicData());
        statement.bindLong(start + 2, bean.getColor());
        statement.bindLong(start + 3, bean.getIndex());
    }

    public final void bindToInsertValues(ContentValues values, NotifPicBean bean) {
        values.put("`picData`", bean.getPicData());
        values.put("`color`", bean.getColor());
        values.put("`index`", bean.getIndex());
    }

    public final void bindToStatement(DatabaseStatement statement, NotifPicBean bean) {
        statement.bindLong(1, bean.get_id());
        bindToInsertStatement(statement, bean, 1);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, NotifPicBean bean) {
        statement.bindLong(1, bean.get_id());
        statement.bindBlobOrNull(2, bean.getPicData());
        statement.bindLong(3, bean.getColor());
        statement.bindLong(4, bean.getIndex());
        // The fifth placeholder is the WHERE _id, so the row whose id matches the bean is the one
        // updated.
        statement.bindLong(5, bean.get_id());
    }

    public final boolean exists(NotifPicBean bean, DatabaseWrapper databaseWrapper) {
        // An id of 0 or below returns false without running a query, so a bean that was never
        // saved counts as absent.
        return bean.get_id() > 0 && SQLite.selectCountOf().from(NotifPicBean.class).where(getPrimaryConditionClause(bean)).hasData(databaseWrapper);
    }

    public final Number getAutoIncrementingId(NotifPicBean bean) {
        return bean.get_id();
    }

    public final OperatorGroup getPrimaryConditionClause(NotifPicBean bean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(bean.get_id()));
        return clause;
    }

    public final void loadFromCursor(FlowCursor cursor, NotifPicBean bean) {
        // Columns are looked up by name, and the OrDefault readers fall back to a default when a
        // column is missing or null.
        bean.set_id(cursor.getIntOrDefault("_id"));
        bean.setPicData(cursor.getBlobOrDefault("picData"));
        bean.setColor(cursor.getIntOrDefault("color"));
        bean.setIndex(cursor.getIntOrDefault("index"));
    }

    public final NotifPicBean newInstance() {
        return new NotifPicBean();
    }

    /**
     * Narrows the generated Number to an int, matching the bean's field.
     */
    public final void updateAutoIncrement(NotifPicBean bean, Number id) {
        bean.set_id(id.intValue());
    }
}
