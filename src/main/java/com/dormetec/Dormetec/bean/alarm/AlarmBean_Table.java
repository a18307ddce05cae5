/*
 * Adapter that tells DBFlow how to move an AlarmBean to and from the `AlarmBean` SQLite table. It
 * holds the typed column properties, the SQL for create, insert, update and delete, and the
 * binders that fill each statement's ? slots from the bean's getters. Slot order in every binder
 * must match the column order in the matching query string. The _id column is autoincrementing, so
 * the plain insert leaves it out and the database's new key is written back through
 * updateAutoIncrement.
 */
package com.dormetec.Dormetec.bean.alarm;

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

public final class AlarmBean_Table extends ModelAdapter<AlarmBean> {
    /**
     * Typed column handles used to build queries such as getPrimaryConditionClause.
     * ALL_COLUMN_PROPERTIES lists them in table column order.
     */
    public static final Property<Integer> _id = new Property<>(AlarmBean.class, "_id");
    public static final Property<String> bluetooth_address = new Property<>(AlarmBean.class, "bluetooth_address");
    public static final Property<String> itemJson = new Property<>(AlarmBean.class, "itemJson");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, bluetooth_address, itemJson};

    @Override
    public final Property getProperty(String columnName) {
        int index;
        // The name is brought to its backtick-quoted form first, so both _id and `_id` resolve to
        // the same column.
        String normalize = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Each constant is compared against the name's String hash before an equals check confirms
        // the exact name, so a hash collision still falls through to -1.
        int hashCode = normalize.hashCode();
        if (hashCode != 91592262) {
            if (hashCode != 448963781) {
                if (hashCode == 2117082557 && normalize.equals("`bluetooth_address`")) {
                    index = 1;
                } else {
                    index = -1;
                }
            } else if (normalize.equals("`itemJson`")) {
                index = 2;
            } else {
                index = -1;
            }
        } else if (normalize.equals("`_id`")) {
            index = 0;
        } else {
            index = -1;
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
        // Any name that matched nothing, including one from another table, ends here with index
        // -1.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, AlarmBean alarmBean) {
        // This is the full form with _id. bindToInsertValues on its own leaves _id out so the
        // database can choose it.
        contentValues.put("`_id`", Integer.valueOf(alarmBean.get_id()));
        bindToInsertValues(contentValues, alarmBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statementBinder, AlarmBean alarmBean) {
        statementBinder.bindLong(1, alarmBean.get_id());
    }

    /**
     * start is the number of slots already bound. With 0, the two columns fill slots 1 and 2 of
     * getInsertStatementQuery. With 1, they fill slots 2 and 3 after _id.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statementBinder, AlarmBean alarmBean, int start) {
        statementBinder.bindStringOrNull(start + 1, alarmBean.getBluetooth_address());
        statementBinder.bindStringOrNull(start + 2, alarmBean.getItemJson());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, AlarmBean alarmBean) {
        contentValues.put("`bluetooth_address`", alarmBean.getBluetooth_address());
        contentValues.put("`itemJson`", alarmBean.getItemJson());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statementBinder, AlarmBean alarmBean) {
        statementBinder.bindLong(1, alarmBean.get_id());
        // Follows the column order of getCompiledStatementQuery, which, unlike
        // getInsertStatementQuery, names _id explicitly.
        bindToInsertStatement(statementBinder, alarmBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statementBinder, AlarmBean alarmBean) {
        // Slots 1 to 3 are the SET values in getUpdateStatementQuery order and slot 4 is the WHERE
        // key, so _id is bound twice. A row with _id 7 is rewritten with _id 7.
        statementBinder.bindLong(1, alarmBean.get_id());
        statementBinder.bindStringOrNull(2, alarmBean.getBluetooth_address());
        statementBinder.bindStringOrNull(3, alarmBean.getItemJson());
        statementBinder.bindLong(4, alarmBean.get_id());
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final boolean exists(AlarmBean alarmBean, DatabaseWrapper databaseWrapper) {
        // An _id of 0 or below means the bean was never saved, so this returns false without
        // querying. Otherwise it counts rows whose _id matches.
        return alarmBean.get_id() > 0 && SQLite.selectCountOf().from(AlarmBean.class).where(getPrimaryConditionClause(alarmBean)).hasData(databaseWrapper);
    }

    @Override
    public final String getTableName() {
        return "`AlarmBean`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlarmBean` WHERE `_id`=?";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final Number getAutoIncrementingId(AlarmBean alarmBean) {
        return alarmBean.get_id();
    }

    @Override
    public final Class<AlarmBean> getModelClass() {
        return AlarmBean.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AlarmBean alarmBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(alarmBean.get_id()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // There is no _id here because SQLite's AUTOINCREMENT assigns it, which is why
        // bindToInsertStatement may start at offset 0.
        return "INSERT INTO `AlarmBean`(`bluetooth_address`,`itemJson`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AlarmBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bluetooth_address` TEXT, `itemJson` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AlarmBean` SET `_id`=?,`bluetooth_address`=?,`itemJson`=? WHERE `_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AlarmBean`(`_id`,`bluetooth_address`,`itemJson`) VALUES (?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursorReader, AlarmBean alarmBean) {
        // A missing or null column leaves int fields at 0 and string fields null through the
        // OrDefault readers.
        alarmBean.set_id(cursorReader.getIntOrDefault("_id"));
        alarmBean.setBluetooth_address(cursorReader.getStringOrDefault("bluetooth_address"));
        alarmBean.setItemJson(cursorReader.getStringOrDefault("itemJson"));
    }

    @Override
    public final AlarmBean newInstance() {
        return new AlarmBean();
    }

    @Override
    public final void updateAutoIncrement(AlarmBean alarmBean, Number number) {
        // Receives the row id produced by an insert so later updates and deletes target the new
        // row. intValue narrows ids beyond int range.
        alarmBean.set_id(number.intValue());
    }

    public AlarmBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<AlarmBean> createSingleModelSaver() {
        // DBFlow's AutoIncrementModelSaver works with getAutoIncrementingColumnName and
        // updateAutoIncrement so that saves let the database assign _id.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
