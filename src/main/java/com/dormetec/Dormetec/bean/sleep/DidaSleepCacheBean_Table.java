/*
 * Maps DidaSleepCacheBean to the DidaSleepCacheBean table for DBFlow. It supplies the CREATE,
 * INSERT, UPDATE and DELETE SQL and binds bean fields to each statement's placeholders in the
 * order that SQL lists its columns. There are two insert forms: getInsertStatementQuery leaves _id
 * to AUTOINCREMENT and is fed by bindToInsertStatement or bindToInsertValues, while
 * getCompiledStatementQuery names all three columns and is fed by bindToStatement or
 * bindToContentValues. After an insert the new key comes back through updateAutoIncrement, and
 * exists, delete and update all find the row by _id alone.
 */
package com.dormetec.Dormetec.bean.sleep;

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

public final class DidaSleepCacheBean_Table extends ModelAdapter<DidaSleepCacheBean> {
    public static final Property<Integer> _id = new Property<>((Class<?>) DidaSleepCacheBean.class, "_id");
    public static final Property<String> sleepJson = new Property<>((Class<?>) DidaSleepCacheBean.class, "sleepJson");
    public static final Property<Integer> userId = new Property<>((Class<?>) DidaSleepCacheBean.class, "userId");
    /**
     * Column order here (_id, sleepJson, userId) matches the indices getProperty resolves and the
     * column order of the three-column INSERT.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, sleepJson, userId};

    public DidaSleepCacheBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<DidaSleepCacheBean> createSingleModelSaver() {
        // The auto-increment saver inserts without _id and writes the key the database assigns
        // back through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<DidaSleepCacheBean> getModelClass() {
        return DidaSleepCacheBean.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Normalizes the name to backtick-quoted form, so "userId" and "`userId`" both match the
        // quoted literals below.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // 65535 is a sentinel outside 0..2, so an unmatched name falls to the default branch of
        // the second switch and throws.
        char index = 65535;
        // The hash only picks a candidate and equals confirms it, so a different name with a
        // colliding hash leaves index at the sentinel.
        switch (columnName.hashCode()) {
            case -1112324031:
                if (columnName.equals("`sleepJson`")) {
                    index = 1;
                    break;
                }
                break;
            case -341086598:
                if (columnName.equals("`userId`")) {
                    index = 2;
                    break;
                }
                break;
            case 91592262:
                if (columnName.equals("`_id`")) {
                    index = 0;
                    break;
                }
                break;
            default:
                break;
        }
        // Turns the index into the column property; for example "sleepJson" becomes "`sleepJson`",
        // passes the equals check for that name, sets index 1 and returns sleepJson.
        switch (index) {
            case 0:
                return _id;
            case 1:
                return sleepJson;
            case 2:
                return userId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DidaSleepCacheBean didaSleepCacheBean) {
        // Puts _id first and then reuses the insert-values helper, so all three columns are
        // filled; bindToInsertValues alone leaves _id out.
        contentValues.put("`_id`", Integer.valueOf(didaSleepCacheBean.get_id()));
        bindToInsertValues(contentValues, didaSleepCacheBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DidaSleepCacheBean didaSleepCacheBean) {
        // Fills the single placeholder of the DELETE query, so the row is matched by _id only.
        statement.bindLong(1, didaSleepCacheBean.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DidaSleepCacheBean didaSleepCacheBean, int start) {
        // Indexes are shifted by start. With start = 0 (insert query), sleepJson is 1 and userId is 2.
        // With start = 1 (bindToStatement, _id already at 1), they are 2 and 3.
        statement.bindStringOrNull(start + 1, didaSleepCacheBean.getSleepJson());
        statement.bindLong(start + 2, didaSleepCacheBean.getUserId());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DidaSleepCacheBean didaSleepCacheBean) {
        contentValues.put("`sleepJson`", didaSleepCacheBean.getSleepJson());
        contentValues.put("`userId`", Integer.valueOf(didaSleepCacheBean.getUserId()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DidaSleepCacheBean didaSleepCacheBean) {
        // Targets getCompiledStatementQuery, whose first placeholder is _id; passing start 1 lets
        // the two-column binder fill the remaining slots.
        statement.bindLong(1, didaSleepCacheBean.get_id());
        bindToInsertStatement(statement, didaSleepCacheBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DidaSleepCacheBean didaSleepCacheBean) {
        // Slots 1 to 3 are the SET values and slot 4 is the WHERE key; _id goes into both, so the
        // row keeps its key and is found by it.
        statement.bindLong(1, didaSleepCacheBean.get_id());
        statement.bindStringOrNull(2, didaSleepCacheBean.getSleepJson());
        statement.bindLong(3, didaSleepCacheBean.getUserId());
        statement.bindLong(4, didaSleepCacheBean.get_id());
    }

    @Override
    public final boolean exists(DidaSleepCacheBean didaSleepCacheBean, DatabaseWrapper wrapper) {
        // A bean whose _id is 0 or negative, such as a fresh one that was never inserted, counts
        // as absent without a query; otherwise a COUNT on the _id clause decides.
        return didaSleepCacheBean.get_id() > 0 && SQLite.selectCountOf().from(DidaSleepCacheBean.class).where(getPrimaryConditionClause(didaSleepCacheBean)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(DidaSleepCacheBean didaSleepCacheBean) {
        // Reports the current _id as the auto-increment value; it stays 0 until an insert, a
        // cursor load or set_id changes it.
        return Integer.valueOf(didaSleepCacheBean.get_id());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DidaSleepCacheBean`(`_id`,`sleepJson`,`userId`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // _id is an AUTOINCREMENT primary key; sleepJson is nullable TEXT, which is why it is
        // bound with bindStringOrNull.
        return "CREATE TABLE IF NOT EXISTS `DidaSleepCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sleepJson` TEXT, `userId` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DidaSleepCacheBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out _id so SQLite assigns it; the two placeholders are filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `DidaSleepCacheBean`(`sleepJson`,`userId`) VALUES (?,?)";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DidaSleepCacheBean didaSleepCacheBean) {
        // Builds a single _id equality condition that exists and primary-key lookups rely on, so
        // two beans with the same _id refer to the same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(didaSleepCacheBean.get_id())));
        return clause;
    }

    @Override
    public final String getTableName() {
        return "`DidaSleepCacheBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DidaSleepCacheBean` SET `_id`=?,`sleepJson`=?,`userId`=? WHERE `_id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DidaSleepCacheBean didaSleepCacheBean) {
        // Reads columns by name, not position, so the cursor's column order does not matter; each
        // getter falls back to a default when the column is missing or null.
        didaSleepCacheBean.set_id(cursor.getIntOrDefault("_id"));
        didaSleepCacheBean.setSleepJson(cursor.getStringOrDefault("sleepJson"));
        didaSleepCacheBean.setUserId(cursor.getIntOrDefault("userId"));
    }

    @Override
    public final DidaSleepCacheBean newInstance() {
        return new DidaSleepCacheBean();
    }

    @Override
    public final void updateAutoIncrement(DidaSleepCacheBean didaSleepCacheBean, Number number) {
        // Stores the key the database assigned on insert, narrowed to int by intValue, so later
        // updates, deletes and exists checks target that row.
        didaSleepCacheBean.set_id(number.intValue());
    }
}
