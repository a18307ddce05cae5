/*
 * Maps AlarmBean onto the SQLite table `AlarmBean` for DBFlow. It supplies the SQL for create,
 * insert, update and delete, binds bean fields to those statements' placeholders in the order the
 * SQL lists them, and copies cursor columns back into a bean. _id is an AUTOINCREMENT key, so the
 * insert paths leave it out and updateAutoIncrement writes the generated value back. Update,
 * delete and exists find rows by _id. Each SQL string and its bind method must change together, or
 * values land in the wrong columns.
 */
package com.dormetec.Dormetec.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AlarmBean_Table extends ModelAdapter<AlarmBean> {
    public static final Property<Integer> _id = new Property<>(AlarmBean.class, "_id");
    public static final Property<String> bluetooth_address = new Property<>(AlarmBean.class, "bluetooth_address");
    public static final Property<String> itemJson = new Property<>(AlarmBean.class, "itemJson");
    /**
     * The three properties are in the same order as the columns in getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, bluetooth_address, itemJson};

    public AlarmBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AlarmBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bluetooth_address` TEXT, `itemJson` TEXT)";
    }

    public final ModelSaver<AlarmBean> createSingleModelSaver() {
        // An auto-increment saver is returned because _id is generated by the database on insert.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final Class<AlarmBean> getModelClass() {
        return AlarmBean.class;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Property getProperty(String str) {
        int index;
        // The name is put in backtick-quoted form first, so both a bare and a quoted name can
        // match the backticked literals below.
        String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        // The hash only narrows the candidates, and the equals check in each case decides. An
        // unknown name, or one that shares a hash, ends with index -1 and the exception below.
        switch (columnName.hashCode()) {
            case 2117082557:
                if (columnName.equals("`bluetooth_address`")) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 448963781:
                if (columnName.equals("`itemJson`")) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 91592262:
                if (columnName.equals("`_id`")) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        if (index == 0) {
            return _id;
        }
        if (index == 1) {
            return bluetooth_address;
        }
        if (index == 2) {
            return itemJson;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    public final void updateAutoIncrement(AlarmBean alarmBean, Number number) {
        // After an insert, the generated row id is narrowed to int by intValue and stored back in
        // the bean.
        alarmBean.set_id(number.intValue());
    }

    public final void bindToContentValues(ContentValues contentValues, AlarmBean alarmBean) {
        contentValues.put("`_id`", Integer.valueOf(alarmBean.get_id()));
        // _id is added only here, ahead of the shared columns, so insert values alone never carry
        // it and the database picks the key.
        bindToInsertValues(contentValues, alarmBean);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, AlarmBean alarmBean, int i) {
        // i is the number of placeholders filled before these two. With 0 the values go to
        // positions 1 and 2, matching getInsertStatementQuery. With 1, as bindToStatement passes,
        // they go to 2 and 3 after _id, matching getCompiledStatementQuery.
        int column = i + 1;
        // bindStringOrNull lets a null address or JSON be stored as SQL NULL instead of failing.
        statement.bindStringOrNull(column, alarmBean.getBluetooth_address());
        statement.bindStringOrNull(column + 1, alarmBean.getItemJson());
    }

    public final void bindToStatement(DatabaseStatement statement, AlarmBean alarmBean) {
        statement.bindLong(1, alarmBean.get_id());
        bindToInsertStatement(statement, alarmBean, 1);
    }

    public final void bindToInsertValues(ContentValues contentValues, AlarmBean alarmBean) {
        contentValues.put("`bluetooth_address`", alarmBean.getBluetooth_address());
        contentValues.put("`itemJson`", alarmBean.getItemJson());
    }

    public final boolean exists(AlarmBean alarmBean, DatabaseWrapper wrapper) {
        // An id of 0 or below is reported as absent without running the count query. Otherwise a
        // row must match getPrimaryConditionClause.
        if (alarmBean.get_id() <= 0 || !SQLite.selectCountOf().from(AlarmBean.class).where(new SQLOperator[]{getPrimaryConditionClause(alarmBean)}).hasData(wrapper)) {
            return false;
        }
        return true;
    }

    public final OperatorGroup getPrimaryConditionClause(AlarmBean alarmBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(alarmBean.get_id())));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `AlarmBean`(`bluetooth_address`,`itemJson`) VALUES (?,?)";
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, AlarmBean alarmBean) {
        statement.bindLong(1, alarmBean.get_id());
    }

    public final AlarmBean newInstance() {
        return new AlarmBean();
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, AlarmBean alarmBean) {
        // There are four placeholders: the new _id, bluetooth_address and itemJson, then the same
        // _id again for the WHERE clause, so the row keeps its id.
        statement.bindLong(1, alarmBean.get_id());
        statement.bindStringOrNull(2, alarmBean.getBluetooth_address());
        statement.bindStringOrNull(3, alarmBean.getItemJson());
        statement.bindLong(4, alarmBean.get_id());
    }

    public final String getTableName() {
        return "`AlarmBean`";
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(AlarmBean alarmBean) {
        return Integer.valueOf(alarmBean.get_id());
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AlarmBean`(`_id`,`bluetooth_address`,`itemJson`) VALUES (?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlarmBean` WHERE `_id`=?";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `AlarmBean` SET `_id`=?,`bluetooth_address`=?,`itemJson`=? WHERE `_id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, AlarmBean alarmBean) {
        // Columns are read by name, so their order in the cursor does not matter.
        alarmBean.set_id(cursor.getIntOrDefault("_id"));
        alarmBean.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
        alarmBean.setItemJson(cursor.getStringOrDefault("itemJson"));
    }
}
