/*
 * Maps LightEqBean objects to the `LightEqBean` SQLite table through DBFlow's ModelAdapter. The
 * table has four columns: an auto-incrementing integer `_id`, `isCheck` stored as 0 or 1, and the
 * text columns `list` and `address`. Each SQL string below has a bind method that fills its `?`
 * placeholders in the same column order, so the two must change together. The insert query leaves
 * out `_id` so that SQLite assigns it, and updateAutoIncrement then writes the new id back into
 * the bean.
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

public final class LightEqBean_Table extends ModelAdapter<LightEqBean> {
    /**
     * Typed column handles used in query conditions such as getPrimaryConditionClause.
     * ALL_COLUMN_PROPERTIES lists them in the table's column order.
     */
    public static final Property<Integer> _id = new Property<>(LightEqBean.class, "_id");
    public static final Property<Boolean> isCheck = new Property<>(LightEqBean.class, "isCheck");
    public static final Property<String> list = new Property<>(LightEqBean.class, "list");
    public static final Property<String> address = new Property<>(LightEqBean.class, "address");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, isCheck, list, address};

    public LightEqBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<LightEqBean> createSingleModelSaver() {
        // Chooses a saver meant for auto-increment keys, which works with getInsertStatementQuery,
        // updateAutoIncrement and getAutoIncrementingColumnName below.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<LightEqBean> getModelClass() {
        return LightEqBean.class;
    }

    // Maps a (quoted) column name to its property.
    @Override
    public final Property getProperty(String columnName) {
        int column;
        // Quoting first lets both the plain and the quoted form match, for example "_id" and
        // "`_id`" both become "`_id`" and resolve to column 0.
        String quoted = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (quoted) {
            case "`_id`":
                column = 0;
                break;
            case "`isCheck`":
                column = 1;
                break;
            case "`list`":
                column = 2;
                break;
            case "`address`":
                column = 3;
                break;
            default:
                column = -1;
                break;
        }
        // Any name outside the four cases reaches here as -1, matches none of the checks and falls
        // through to the exception.
        if (column == 0) {
            return _id;
        }
        if (column == 1) {
            return isCheck;
        }
        if (column == 2) {
            return list;
        }
        if (column == 3) {
            return address;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getTableName() {
        return "`LightEqBean`";
    }

    @Override
    public final void updateAutoIncrement(LightEqBean lightEqBean, Number number) {
        // The new row id arrives as a Number and is narrowed to int to fit the bean's int `_id`.
        lightEqBean.set_id(number.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query this one includes `_id`, so it takes four values bound by
        // bindToStatement.
        return "INSERT INTO `LightEqBean`(`_id`,`isCheck`,`list`,`address`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `LightEqBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `isCheck` INTEGER, `list` TEXT, `address` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LightEqBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `_id` is left out so that SQLite's AUTOINCREMENT picks it, and bindToInsertStatement
        // fills the three placeholders with start 0.
        return "INSERT INTO `LightEqBean`(`isCheck`,`list`,`address`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has five placeholders, the four SET values plus the WHERE key, which
        // bindToUpdateStatement fills in that order.
        return "UPDATE `LightEqBean` SET `_id`=?,`isCheck`=?,`list`=?,`address`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, LightEqBean lightEqBean) {
        // The full set is the `_id` entry plus the three insert entries, so the column keys stay
        // defined in one place.
        contentValues.put("`_id`", Integer.valueOf(lightEqBean.get_id()));
        bindToInsertValues(contentValues, lightEqBean);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LightEqBean lightEqBean, int start) {
        // start is an offset: 0 yields positions 1 to 3 for the insert query, and bindToStatement
        // passes 1 so these land at 2 to 4 after _id. The boolean is stored as 1 or 0.
        statement.bindLong(start + 1, lightEqBean.isCheck() ? 1L : 0L);
        statement.bindStringOrNull(start + 2, lightEqBean.getList());
        statement.bindStringOrNull(start + 3, lightEqBean.getAddress());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LightEqBean lightEqBean) {
        statement.bindLong(1, lightEqBean.get_id());
        statement.bindLong(2, lightEqBean.isCheck() ? 1L : 0L);
        statement.bindStringOrNull(3, lightEqBean.getList());
        statement.bindStringOrNull(4, lightEqBean.getAddress());
        // The same id is bound at position 1 and position 5, so the row is matched by its key and
        // its `_id` is rewritten to the value it already has.
        statement.bindLong(5, lightEqBean.get_id());
    }

    @Override
    public final boolean exists(LightEqBean lightEqBean, DatabaseWrapper wrapper) {
        // An id of 0 or less counts as unsaved and returns false without a query, so a new bean
        // with `_id` 0 never touches the database here. Otherwise a count query on the `_id`
        // clause decides.
        return lightEqBean.get_id() > 0 && SQLite.selectCountOf().from(LightEqBean.class).where(getPrimaryConditionClause(lightEqBean)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(LightEqBean lightEqBean) {
        return Integer.valueOf(lightEqBean.get_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LightEqBean lightEqBean) {
        // The row's identity is `_id` alone, and the update, delete and exists paths all depend on
        // it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(lightEqBean.get_id())));
        return clause;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, LightEqBean lightEqBean) {
        // Stores the flag as 1 or 0, matching the statement binders and the boolean read in
        // loadFromCursor.
        contentValues.put("`isCheck`", Integer.valueOf(lightEqBean.isCheck() ? 1 : 0));
        contentValues.put("`list`", lightEqBean.getList());
        contentValues.put("`address`", lightEqBean.getAddress());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, LightEqBean lightEqBean) {
        // `_id` takes position 1, and the offset of 1 moves the other three columns to positions 2
        // to 4 of the compiled query.
        statement.bindLong(1, lightEqBean.get_id());
        bindToInsertStatement(statement, lightEqBean, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LightEqBean lightEqBean) {
        statement.bindLong(1, lightEqBean.get_id());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LightEqBean lightEqBean) {
        // Columns are looked up by name, so a cursor that holds only some of the columns still
        // loads without error.
        lightEqBean.set_id(cursor.getIntOrDefault("_id"));
        int columnIndex = cursor.getColumnIndex("isCheck");
        // A missing `isCheck` column (index -1) or a SQL NULL is read as false, not as an error.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            lightEqBean.setCheck(cursor.getBoolean(columnIndex));
        } else {
            lightEqBean.setCheck(false);
        }
        lightEqBean.setList(cursor.getStringOrDefault("list"));
        lightEqBean.setAddress(cursor.getStringOrDefault("address"));
    }

    @Override
    public final LightEqBean newInstance() {
        return new LightEqBean();
    }
}
