/*
 * Maps PowerBean objects to the SQLite table `PowerBean` for DBFlow. The SQL strings near the end
 * define three columns in the order _id, bluetooth_address, itemJson, and each bind method fills
 * the ? slots of one of those statements in that order. An insert either leaves _id for SQLite's
 * AUTOINCREMENT to assign or binds it explicitly. loadFromCursor reads a row back into a bean, and
 * updateAutoIncrement stores a generated key into it.
 */
package com.dormetec.Dormetec.bean.power;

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

public final class PowerBean_Table extends ModelAdapter<PowerBean> {
    /**
     * These Property constants build typed query conditions; ALL_COLUMN_PROPERTIES keeps the same
     * column order as getCompiledStatementQuery.
     */
    public static final Property<Integer> _id = new Property<>(PowerBean.class, "_id");
    public static final Property<String> bluetooth_address = new Property<>(PowerBean.class, "bluetooth_address");
    public static final Property<String> itemJson = new Property<>(PowerBean.class, "itemJson");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, bluetooth_address, itemJson};

    public PowerBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, PowerBean powerBean) {
        // _id is added here and the other two columns come from bindToInsertValues, which leaves
        // _id out so inserts can let SQLite pick it.
        contentValues.put("`_id`", Integer.valueOf(powerBean.get_id()));
        bindToInsertValues(contentValues, powerBean);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, PowerBean powerBean) {
        // Slot 1 takes _id and the offset of 1 shifts the other two values to slots 2 and 3,
        // matching the three placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, powerBean.get_id());
        bindToInsertStatement(databaseStatement, powerBean, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, PowerBean powerBean, int start) {
        // start is the slot offset. With 0 it fills slots 1 and 2 for getInsertStatementQuery, where
        // SQLite assigns _id; with 1 it fills slots 2 and 3.
        databaseStatement.bindStringOrNull(start + 1, powerBean.getBluetooth_address());
        databaseStatement.bindStringOrNull(start + 2, powerBean.getItemJson());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, PowerBean powerBean) {
        contentValues.put("`bluetooth_address`", powerBean.getBluetooth_address());
        contentValues.put("`itemJson`", powerBean.getItemJson());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PowerBean powerBean) {
        // Slots 1 to 3 feed the SET list and slot 4 the WHERE clause; for _id 7 this runs SET
        // `_id`=7, ... WHERE `_id`=7, so the key stays the same.
        databaseStatement.bindLong(1, powerBean.get_id());
        databaseStatement.bindStringOrNull(2, powerBean.getBluetooth_address());
        databaseStatement.bindStringOrNull(3, powerBean.getItemJson());
        databaseStatement.bindLong(4, powerBean.get_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PowerBean powerBean) {
        // Fills the single placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, powerBean.get_id());
    }

    @Override
    public final boolean exists(PowerBean powerBean, DatabaseWrapper databaseWrapper) {
        // A bean with _id of 0 or less has never received a key, so this returns false without a
        // query; otherwise it counts rows matching the _id clause.
        return powerBean.get_id() > 0 && SQLite.selectCountOf().from(PowerBean.class).where(getPrimaryConditionClause(powerBean)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(PowerBean powerBean) {
        return Integer.valueOf(powerBean.get_id());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursorReader, PowerBean powerBean) {
        // Each read falls back to a default when the column is absent or null, so a partial cursor
        // still fills the bean.
        powerBean.set_id(cursorReader.getIntOrDefault("_id"));
        powerBean.setBluetooth_address(cursorReader.getStringOrDefault("bluetooth_address"));
        powerBean.setItemJson(cursorReader.getStringOrDefault("itemJson"));
    }

    @Override
    public final void updateAutoIncrement(PowerBean powerBean, Number number) {
        // intValue narrows the key, so a value beyond the int range would wrap around.
        powerBean.set_id(number.intValue());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PowerBean powerBean) {
        // The primary key is _id alone, so update, delete and exists all match on that one column.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(powerBean.get_id()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        int index;
        // Quoting first lets both _id and `_id` reach the backticked names compared below.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // The hash picks a case and equals confirms it; on a mismatch the case has no break and
        // falls through to the later checks, ending at default with -1.
        switch (columnName.hashCode()) {
            case 91592262:
                if (columnName.equals("`_id`")) {
                    index = 0;
                    break;
                }
            case 448963781:
                if (columnName.equals("`itemJson`")) {
                    index = 2;
                    break;
                }
            case 2117082557:
                if (columnName.equals("`bluetooth_address`")) {
                    index = 1;
                    break;
                }
            default:
                index = -1;
                break;
        }
        // Turns the index into its Property; any name that matched nothing throws instead of
        // returning null.
        switch (index) {
            case 0:
                return _id;
            case 1:
                return bluetooth_address;
            case 2:
                return itemJson;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite generate _id when an insert leaves the column out.
        return "CREATE TABLE IF NOT EXISTS `PowerBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bluetooth_address` TEXT, `itemJson` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out _id so SQLite assigns it; bindToInsertStatement with start 0 fills these two
        // slots.
        return "INSERT INTO `PowerBean`(`bluetooth_address`,`itemJson`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Names _id explicitly, so the bean's own key is written; bindToStatement fills all three
        // slots.
        return "INSERT INTO `PowerBean`(`_id`,`bluetooth_address`,`itemJson`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `PowerBean` SET `_id`=?,`bluetooth_address`=?,`itemJson`=? WHERE `_id`=?";
    }

    @Override
    public final Class<PowerBean> getModelClass() {
        return PowerBean.class;
    }

    @Override
    public final String getTableName() {
        return "`PowerBean`";
    }

    @Override
    public final PowerBean newInstance() {
        return new PowerBean();
    }

    @Override
    public final ModelSaver<PowerBean> createSingleModelSaver() {
        // The auto-increment saver is chosen to match the AUTOINCREMENT key, with
        // updateAutoIncrement handing a generated _id back to the bean.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PowerBean` WHERE `_id`=?";
    }
}
