/*
 * Binds PartsSettingsBean objects to a DBFlow SQLite table. The table has an autoincrement _id,
 * two BLOB picture columns, two integer indexes, two switches stored as INTEGER 0 or 1, and a TEXT
 * Bluetooth address. The query strings at the bottom fix each statement's placeholder order, and
 * the bind methods must fill them in that same order. A new column therefore has to be added to
 * the creation query, every query string, every bind method, loadFromCursor, ALL_COLUMN_PROPERTIES
 * and getProperty together. loadFromCursor turns missing or NULL switch columns into false.
 */
package com.dormetec.Dormetec.bean.parts;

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

public final class PartsSettingsBean_Table extends ModelAdapter<PartsSettingsBean> {
    public static final Property<Integer> _id = new Property(PartsSettingsBean.class, "_id");
    public static final Property<byte[]> singlePicData = new Property(PartsSettingsBean.class, "singlePicData");
    public static final Property<byte[]> longPicData = new Property(PartsSettingsBean.class, "longPicData");
    public static final Property<Integer> singleIndex = new Property(PartsSettingsBean.class, "singleIndex");
    public static final Property<Integer> longIndex = new Property(PartsSettingsBean.class, "longIndex");
    public static final Property<Boolean> longSwitch = new Property(PartsSettingsBean.class, "longSwitch");
    public static final Property<Boolean> singleSwitch = new Property(PartsSettingsBean.class, "singleSwitch");
    public static final Property<String> bluetooth_address = new Property(PartsSettingsBean.class, "bluetooth_address");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, singlePicData, longPicData, singleIndex, longIndex, longSwitch, singleSwitch, bluetooth_address};

    public PartsSettingsBean_Table(DatabaseDefinition definition) {
        super(definition);
    }

    /**
     * The string switch compares the quoted name. quoteIfNeeded turns longIndex into `longIndex`
     * and leaves an already quoted name as it is, so either form matches. Names from other tables
     * fall to the default and throw.
     */
    public final Property getProperty(String columnName) {
        switch(com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`singlePicData`":
                return singlePicData;
            case "`longPicData`":
                return longPicData;
            case "`singleIndex`":
                return singleIndex;
            case "`longIndex`":
                return longIndex;
            case "`longSwitch`":
                return longSwitch;
            case "`singleSwitch`":
                return singleSwitch;
            case "`bluetooth_address`":
                return bluetooth_address;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * A model that has never been saved still returns the int default 0 here.
     */
    public final Number getAutoIncrementingId(PartsSettingsBean model) {
        return model.get_id();
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Positions are offset by start. With start 0 they fit getInsertStatementQuery's seven slots,
     * singlePicData 1 through bluetooth_address 7. Booleans go in as 1 or 0.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, PartsSettingsBean model, int start) {
        statement.bindBlobOrNull(1 + start, model.getSinglePicData());
        statement.bindBlobOrNull(2 + start, model.getLongPicData());
        statement.bindLong(3 + start, model.getSingleIndex());
        statement.bindLong(4 + start, model.getLongIndex());
        statement.bindLong(5 + start, model.isLongSwitch() ? 1 : 0);
        statement.bindLong(6 + start, model.isSingleSwitch() ? 1 : 0);
        statement.bindStringOrNull(7 + start, model.getBluetooth_address());
    }

    /**
     * Skips the COUNT query when _id is 0 or less, since such a model cannot have a row. Otherwise
     * it checks for a row with the same _id.
     */
    public final boolean exists(PartsSettingsBean model, DatabaseWrapper wrapper) {
        return model.get_id() > 0 && SQLite.selectCountOf().from(PartsSettingsBean.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * The order must follow getUpdateStatementQuery. _id fills the SET slot 1 and the WHERE slot
     * 9, and the seven data columns take 2 through 8.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, PartsSettingsBean model) {
        statement.bindLong(1, model.get_id());
        statement.bindBlobOrNull(2, model.getSinglePicData());
        statement.bindBlobOrNull(3, model.getLongPicData());
        statement.bindLong(4, model.getSingleIndex());
        statement.bindLong(5, model.getLongIndex());
        statement.bindLong(6, model.isLongSwitch() ? 1 : 0);
        statement.bindLong(7, model.isSingleSwitch() ? 1 : 0);
        statement.bindStringOrNull(8, model.getBluetooth_address());
        statement.bindLong(9, model.get_id());
    }

    /**
     * Adds _id ahead of the insert values, for writes that carry an existing key.
     */
    public final void bindToContentValues(ContentValues contentValues, PartsSettingsBean model) {
        contentValues.put("`_id`", model.get_id());
        this.bindToInsertValues(contentValues, model);
    }

    /**
     * Fills the single slot of getDeleteStatementQuery, so delete removes by _id alone.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, PartsSettingsBean model) {
        statement.bindLong(1, model.get_id());
    }

    /**
     * Column keys carry the same backticks as the SQL text. Switches are stored as 1 or 0 to match
     * their INTEGER columns, and null picture arrays or a null address go in as null values.
     */
    public final void bindToInsertValues(ContentValues contentValues, PartsSettingsBean model) {
        contentValues.put("`singlePicData`", model.getSinglePicData());
        contentValues.put("`longPicData`", model.getLongPicData());
        contentValues.put("`singleIndex`", model.getSingleIndex());
        contentValues.put("`longIndex`", model.getLongIndex());
        contentValues.put("`longSwitch`", model.isLongSwitch() ? 1 : 0);
        contentValues.put("`singleSwitch`", model.isSingleSwitch() ? 1 : 0);
        contentValues.put("`bluetooth_address`", model.getBluetooth_address());
    }

    /**
     * This fills the eight slots of getCompiledStatementQuery. _id takes 1, and start 1 moves
     * singlePicData to 2 and bluetooth_address to 8.
     */
    public final void bindToStatement(DatabaseStatement statement, PartsSettingsBean model) {
        statement.bindLong(1, model.get_id());
        this.bindToInsertStatement(statement, model, 1);
    }

    /**
     * Stores the database-assigned key back in the model with intValue, which keeps only the low
     * 32 bits of a larger key.
     */
    public final void updateAutoIncrement(PartsSettingsBean model, Number id) {
        model.set_id(id.intValue());
    }

    /**
     * This saver works with the autoincrement _id, so inserts leave the key to SQLite.
     */
    public final ModelSaver<PartsSettingsBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    /**
     * The clause matches one row by _id, and exists uses it for its count query.
     */
    public final OperatorGroup getPrimaryConditionClause(PartsSettingsBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    public final Class<PartsSettingsBean> getModelClass() {
        return PartsSettingsBean.class;
    }

    /**
     * Int, blob and string columns fall back to a default when they are missing or NULL. The two
     * switches are read by hand below.
     */
    public final void loadFromCursor(FlowCursor cursor, PartsSettingsBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setSinglePicData(cursor.getBlobOrDefault("singlePicData"));
        model.setLongPicData(cursor.getBlobOrDefault("longPicData"));
        model.setSingleIndex(cursor.getIntOrDefault("singleIndex"));
        model.setLongIndex(cursor.getIntOrDefault("longIndex"));
        // getColumnIndex gives -1 when the cursor lacks the column. That case and a NULL value
        // both leave the switch false, and any stored value goes through getBoolean. For example,
        // a row written with longSwitch 1 reads back as true.
        int index_longSwitch = cursor.getColumnIndex("longSwitch");
        if (index_longSwitch != -1 && !cursor.isNull(index_longSwitch)) {
            model.setLongSwitch(cursor.getBoolean(index_longSwitch));
        } else {
            model.setLongSwitch(false);
        }

        int index_singleSwitch = cursor.getColumnIndex("singleSwitch");
        if (index_singleSwitch != -1 && !cursor.isNull(index_singleSwitch)) {
            model.setSingleSwitch(cursor.getBoolean(index_singleSwitch));
        } else {
            model.setSingleSwitch(false);
        }
        model.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
    }

    public final String getCreationQuery() {
        // Switches use INTEGER because SQLite has no boolean type. IF NOT EXISTS leaves an
        // existing table and its rows untouched, so column changes on installed databases need a
        // migration.
        return "CREATE TABLE IF NOT EXISTS `PartsSettingsBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `singlePicData` BLOB, `longPicData` BLOB, `singleIndex` INTEGER, `longIndex` INTEGER, `longSwitch` INTEGER, `singleSwitch` INTEGER, `bluetooth_address` TEXT)";
    }

    public final String getUpdateStatementQuery() {
        // SET rewrites _id with the same value the WHERE clause matches, so the key does not
        // change here.
        return "UPDATE `PartsSettingsBean` SET `_id`=?,`singlePicData`=?,`longPicData`=?,`singleIndex`=?,`longIndex`=?,`longSwitch`=?,`singleSwitch`=?,`bluetooth_address`=? WHERE `_id`=?";
    }

    public final String getInsertStatementQuery() {
        // _id is omitted so SQLite assigns the next autoincrement key.
        return "INSERT INTO `PartsSettingsBean`(`singlePicData`,`longPicData`,`singleIndex`,`longIndex`,`longSwitch`,`singleSwitch`,`bluetooth_address`) VALUES (?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Names _id explicitly, for saving a model whose key is already known.
        return "INSERT INTO `PartsSettingsBean`(`_id`,`singlePicData`,`longPicData`,`singleIndex`,`longIndex`,`longSwitch`,`singleSwitch`,`bluetooth_address`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PartsSettingsBean` WHERE `_id`=?";
    }

    public final PartsSettingsBean newInstance() {
        return new PartsSettingsBean();
    }

    public final String getTableName() {
        return "`PartsSettingsBean`";
    }
}
