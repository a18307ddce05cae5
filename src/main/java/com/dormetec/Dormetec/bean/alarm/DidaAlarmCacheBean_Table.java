/*
 * Adapter that lets DBFlow move DidaAlarmCacheBean objects to and from the `DidaAlarmCacheBean`
 * SQLite table, which has an autoincrementing _id, an INTEGER userId and a TEXT alarmJson. It
 * supplies the create, insert, update and delete SQL, plus binder methods that fill each
 * statement's ? slots in the same column order as those strings. Plain inserts omit _id so SQLite
 * picks it, and updateAutoIncrement copies the new key into the bean.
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

public final class DidaAlarmCacheBean_Table extends ModelAdapter<DidaAlarmCacheBean> {
    /**
     * Typed column handles for queries. userId is an Integer property because its column is
     * INTEGER.
     */
    public static final Property<Integer> _id = new Property<>(DidaAlarmCacheBean.class, "_id");
    public static final Property<Integer> userId = new Property<>(DidaAlarmCacheBean.class, "userId");
    public static final Property<String> alarmJson = new Property<>(DidaAlarmCacheBean.class, "alarmJson");

    /**
     * Listed in the same order as the columns in getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, userId, alarmJson};

    @Override
    public final Property getProperty(String columnName) {
        int index;
        // Quoting first lets a bare name like userId and the quoted `userId` both resolve.
        String normalize = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // The hash comparisons pick a candidate quickly and the equals checks confirm it. Here
        // alarmJson is tested first, then userId, then _id, but the index each maps to follows
        // column order.
        int hashCode = normalize.hashCode();
        if (hashCode != -1684596473) {
            if (hashCode != -341086598) {
                if (hashCode == 91592262 && normalize.equals("`_id`")) {
                    index = 0;
                } else {
                    index = -1;
                }
            } else if (normalize.equals("`userId`")) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (normalize.equals("`alarmJson`")) {
            index = 2;
        } else {
            index = -1;
        }
        if (index == 0) {
            return _id;
        }
        if (index == 1) {
            return userId;
        }
        if (index == 2) {
            return alarmJson;
        }
        // Reached with index -1 for any unknown name, such as a column from AlarmBean.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DidaAlarmCacheBean didaAlarmCacheBean) {
        // Adds _id ahead of the insert values. bindToInsertValues on its own omits it so the
        // database assigns one.
        contentValues.put("`_id`", Integer.valueOf(didaAlarmCacheBean.get_id()));
        bindToInsertValues(contentValues, didaAlarmCacheBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statementBinder, DidaAlarmCacheBean didaAlarmCacheBean) {
        statementBinder.bindLong(1, didaAlarmCacheBean.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statementBinder, DidaAlarmCacheBean didaAlarmCacheBean, int start) {
        // start is the slot offset. With 0, userId and alarmJson fill slots 1 and 2 of the insert
        // query without _id. With 1, they fill slots 2 and 3.
        statementBinder.bindLong(start + 1, didaAlarmCacheBean.getUserId());
        statementBinder.bindStringOrNull(start + 2, didaAlarmCacheBean.getAlarmJson());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DidaAlarmCacheBean didaAlarmCacheBean) {
        // userId is boxed into an Integer so ContentValues stores it as a number, matching its
        // INTEGER column.
        contentValues.put("`userId`", Integer.valueOf(didaAlarmCacheBean.getUserId()));
        contentValues.put("`alarmJson`", didaAlarmCacheBean.getAlarmJson());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statementBinder, DidaAlarmCacheBean didaAlarmCacheBean) {
        statementBinder.bindLong(1, didaAlarmCacheBean.get_id());
        // Binds in getCompiledStatementQuery order, with _id in slot 1 and then the insert binder
        // at offset 1.
        bindToInsertStatement(statementBinder, didaAlarmCacheBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statementBinder, DidaAlarmCacheBean didaAlarmCacheBean) {
        // Slots 1 to 3 are the SET list and slot 4 is the WHERE key of getUpdateStatementQuery.
        // For _id 5 and userId 12, the row with _id 5 gets 5, 12 and the current alarmJson.
        statementBinder.bindLong(1, didaAlarmCacheBean.get_id());
        statementBinder.bindLong(2, didaAlarmCacheBean.getUserId());
        statementBinder.bindStringOrNull(3, didaAlarmCacheBean.getAlarmJson());
        statementBinder.bindLong(4, didaAlarmCacheBean.get_id());
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final boolean exists(DidaAlarmCacheBean didaAlarmCacheBean, DatabaseWrapper databaseWrapper) {
        // Short-circuits on an _id of 0 or below, so an unsaved bean reports false without a
        // query. Otherwise it checks for a row with that _id.
        return didaAlarmCacheBean.get_id() > 0 && SQLite.selectCountOf().from(DidaAlarmCacheBean.class).where(getPrimaryConditionClause(didaAlarmCacheBean)).hasData(databaseWrapper);
    }

    @Override
    public final String getTableName() {
        return "`DidaAlarmCacheBean`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DidaAlarmCacheBean` WHERE `_id`=?";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final Number getAutoIncrementingId(DidaAlarmCacheBean didaAlarmCacheBean) {
        return didaAlarmCacheBean.get_id();
    }

    @Override
    public final Class<DidaAlarmCacheBean> getModelClass() {
        return DidaAlarmCacheBean.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DidaAlarmCacheBean didaAlarmCacheBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(didaAlarmCacheBean.get_id()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out _id so SQLite's AUTOINCREMENT assigns it.
        return "INSERT INTO `DidaAlarmCacheBean`(`userId`,`alarmJson`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DidaAlarmCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `alarmJson` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DidaAlarmCacheBean` SET `_id`=?,`userId`=?,`alarmJson`=? WHERE `_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Names _id explicitly, so its slots line up with bindToStatement, which binds _id first.
        return "INSERT INTO `DidaAlarmCacheBean`(`_id`,`userId`,`alarmJson`) VALUES (?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursorReader, DidaAlarmCacheBean didaAlarmCacheBean) {
        // Missing or null columns come back as 0 for the ints and null for alarmJson.
        didaAlarmCacheBean.set_id(cursorReader.getIntOrDefault("_id"));
        didaAlarmCacheBean.setUserId(cursorReader.getIntOrDefault("userId"));
        didaAlarmCacheBean.setAlarmJson(cursorReader.getStringOrDefault("alarmJson"));
    }

    @Override
    public final DidaAlarmCacheBean newInstance() {
        return new DidaAlarmCacheBean();
    }

    @Override
    public final void updateAutoIncrement(DidaAlarmCacheBean didaAlarmCacheBean, Number number) {
        // Writes the key from the insert back so later updates and deletes address the right row.
        // intValue narrows ids beyond int range.
        didaAlarmCacheBean.set_id(number.intValue());
    }

    public DidaAlarmCacheBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<DidaAlarmCacheBean> createSingleModelSaver() {
        // AutoIncrementModelSaver relies on getAutoIncrementingColumnName and updateAutoIncrement
        // to let the database assign _id.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
