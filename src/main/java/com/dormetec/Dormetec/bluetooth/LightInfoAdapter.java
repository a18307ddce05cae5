/*
 * Maps DeviceRecord objects to rows of the SQLite table LightInfo for DBFlow: it supplies the
 * table's SQL text, binds model fields into insert, update and delete statements or ContentValues,
 * and fills a model back from a cursor. The binders and loadFromCursor pair the model's fields, in
 * one fixed order, with columns whose names do not describe them, so temp_type stores red and
 * three_mode_type stores version. Adding, removing or reordering a column therefore means changing
 * the property list, the query strings, every binder, getProperty and loadFromCursor together. The
 * key _id is assigned by the database and written back through the auto-increment methods.
 */
package com.dormetec.Dormetec.bluetooth;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LightInfoAdapter extends ModelAdapter<DeviceRecord> {
    /**
     * Each Property names a table column, not a DeviceRecord field; the field behind a column is
     * fixed only by its position in the binders and the cursor loader.
     */
    public static final Property<Integer> ID = new Property(DeviceRecord.class, "_id");
    public static final Property<Byte> MODE = new Property(DeviceRecord.class, "mode");
    public static final Property<String> BLUETOOTH_ADDRESS = new Property(DeviceRecord.class, "bluetooth_address");
    /**
     * The column temp_type holds the model's red field, and each column after it holds the next
     * field in the binders' fixed order.
     */
    public static final Property<Byte> TEMP_TYPE = new Property(DeviceRecord.class, "temp_type");
    public static final Property<Byte> LIGHT_MODE = new Property(DeviceRecord.class, "light_mode");
    public static final Property<Byte> LIGHT_R = new Property(DeviceRecord.class, "light_r");
    public static final Property<Byte> LIGHT_G = new Property(DeviceRecord.class, "light_g");
    public static final Property<Byte> LIGHT_B = new Property(DeviceRecord.class, "light_b");
    public static final Property<Byte> LIGHT_LEVEL = new Property(DeviceRecord.class, "light_level");
    public static final Property<Byte> MUSIC_TYPE = new Property(DeviceRecord.class, "music_type");
    public static final Property<Byte> SYS_LIGHT = new Property(DeviceRecord.class, "sys_light");
    public static final Property<Byte> TIME_TYPE = new Property(DeviceRecord.class, "time_type");
    public static final Property<Byte> TIME_R = new Property(DeviceRecord.class, "time_r");
    public static final Property<Byte> TIME_G = new Property(DeviceRecord.class, "time_g");
    public static final Property<Byte> TIME_B = new Property(DeviceRecord.class, "time_b");
    public static final Property<Byte> TEMP_R = new Property(DeviceRecord.class, "temp_r");
    public static final Property<Byte> TEMP_G = new Property(DeviceRecord.class, "temp_g");
    public static final Property<Byte> TEMP_B = new Property(DeviceRecord.class, "temp_b");
    public static final Property<Byte> MUSIC_TOP_R = new Property(DeviceRecord.class, "music_top_r");
    public static final Property<Byte> MUSIC_TOP_G = new Property(DeviceRecord.class, "music_top_g");
    public static final Property<Byte> MUSIC_TOP_B = new Property(DeviceRecord.class, "music_top_b");
    public static final Property<Byte> MUSIC_ACTIVE_R = new Property(DeviceRecord.class, "music_active_r");
    public static final Property<Byte> MUSIC_ACTIVE_G = new Property(DeviceRecord.class, "music_active_g");
    public static final Property<Byte> MUSIC_ACTIVE_B = new Property(DeviceRecord.class, "music_active_b");
    public static final Property<Byte> THREE_MODE_TYPE = new Property(DeviceRecord.class, "three_mode_type");
    /**
     * The order here follows the creation query's column order, and getProperty's indices 0 to 24
     * point into this same sequence.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, MODE, BLUETOOTH_ADDRESS, TEMP_TYPE, LIGHT_MODE, LIGHT_R, LIGHT_G, LIGHT_B, LIGHT_LEVEL, MUSIC_TYPE, SYS_LIGHT, TIME_TYPE, TIME_R, TIME_G, TIME_B, TEMP_R, TEMP_G, TEMP_B, MUSIC_TOP_R, MUSIC_TOP_G, MUSIC_TOP_B, MUSIC_ACTIVE_R, MUSIC_ACTIVE_G, MUSIC_ACTIVE_B, THREE_MODE_TYPE};

    public LightInfoAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    /**
     * The id is put first, then the shared insert columns are added, so these ContentValues carry
     * _id while bindToInsertValues alone does not.
     */
    @Override
    public final void bindToContentValues(ContentValues values, DeviceRecord model) {
        values.put("`_id`", Integer.valueOf(model.get_id()));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceRecord model) {
        // The delete query has a single placeholder, the _id in its WHERE clause, so index 1 is
        // the only one to fill.
        statement.bindLong(1, model.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceRecord model, int start) {
        statement.bindLong(start + 1, model.mode);
        statement.bindStringOrNull(start + 2, model.getBluetooth_address());
        // The third column after the offset is temp_type, so red lands there even though the
        // column name says otherwise.
        statement.bindLong(start + 3, model.red);
        statement.bindLong(start + 4, model.green);
        statement.bindLong(start + 5, model.blue);
        statement.bindLong(start + 6, model.brightness);
        statement.bindLong(start + 7, model.speed);
        statement.bindLong(start + 8, model.effect);
        statement.bindLong(start + 9, model.frame);
        statement.bindLong(start + 10, model.saturation);
        statement.bindLong(start + 11, model.volume);
        statement.bindLong(start + 12, model.tint);
        statement.bindLong(start + 13, model.contrast);
        statement.bindLong(start + 14, model.gamma);
        statement.bindLong(start + 15, model.step);
        statement.bindLong(start + 16, model.offset);
        statement.bindLong(start + 17, model.count);
        statement.bindLong(start + 18, model.delay);
        statement.bindLong(start + 19, model.duration);
        statement.bindLong(start + 20, model.level);
        statement.bindLong(start + 21, model.index);
        statement.bindLong(start + 22, model.width);
        statement.bindLong(start + 23, model.height);
        // version is the last of the 24 fields and goes to three_mode_type, the final column of
        // both insert queries.
        statement.bindLong(start + 24, model.version);
    }

    @Override
    public final boolean exists(DeviceRecord model, DatabaseWrapper wrapper) {
        // The id test runs first and short-circuits, so a model that still has id 0 counts as
        // absent without any query. A positive id is looked up by counting rows that match the
        // primary-key clause.
        return model.get_id() > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(DeviceRecord.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<DeviceRecord> createSingleModelSaver() {
        // The auto-increment saver works with getAutoIncrementingColumnName and
        // updateAutoIncrement so that the _id the database assigns on insert is written back into
        // the model.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DeviceRecord model) {
        values.put("`mode`", Byte.valueOf(model.mode));
        values.put("`bluetooth_address`", model.getBluetooth_address());
        values.put("`temp_type`", Byte.valueOf(model.red));
        values.put("`light_mode`", Byte.valueOf(model.green));
        values.put("`light_r`", Byte.valueOf(model.blue));
        values.put("`light_g`", Byte.valueOf(model.brightness));
        values.put("`light_b`", Byte.valueOf(model.speed));
        values.put("`light_level`", Byte.valueOf(model.effect));
        values.put("`music_type`", Byte.valueOf(model.frame));
        values.put("`sys_light`", Byte.valueOf(model.saturation));
        values.put("`time_type`", Byte.valueOf(model.volume));
        values.put("`time_r`", Byte.valueOf(model.tint));
        values.put("`time_g`", Byte.valueOf(model.contrast));
        values.put("`time_b`", Byte.valueOf(model.gamma));
        values.put("`temp_r`", Byte.valueOf(model.step));
        values.put("`temp_g`", Byte.valueOf(model.offset));
        values.put("`temp_b`", Byte.valueOf(model.count));
        values.put("`music_top_r`", Byte.valueOf(model.delay));
        values.put("`music_top_g`", Byte.valueOf(model.duration));
        values.put("`music_top_b`", Byte.valueOf(model.level));
        values.put("`music_active_r`", Byte.valueOf(model.index));
        values.put("`music_active_g`", Byte.valueOf(model.width));
        values.put("`music_active_b`", Byte.valueOf(model.height));
        values.put("`three_mode_type`", Byte.valueOf(model.version));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DeviceRecord model) {
        // The id takes placeholder 1 of the compiled query, and the offset of 1 moves the fields
        // to 2 to 25, so mode lands at 2 and version at 25.
        statement.bindLong(1, model.get_id());
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceRecord model) {
        // Setting _id to the model's own id leaves the row's key unchanged.
        statement.bindLong(1, model.get_id());
        statement.bindLong(2, model.mode);
        statement.bindStringOrNull(3, model.getBluetooth_address());
        statement.bindLong(4, model.red);
        statement.bindLong(5, model.green);
        statement.bindLong(6, model.blue);
        statement.bindLong(7, model.brightness);
        statement.bindLong(8, model.speed);
        statement.bindLong(9, model.effect);
        statement.bindLong(10, model.frame);
        statement.bindLong(11, model.saturation);
        statement.bindLong(12, model.volume);
        statement.bindLong(13, model.tint);
        statement.bindLong(14, model.contrast);
        statement.bindLong(15, model.gamma);
        statement.bindLong(16, model.step);
        statement.bindLong(17, model.offset);
        statement.bindLong(18, model.count);
        statement.bindLong(19, model.delay);
        statement.bindLong(20, model.duration);
        statement.bindLong(21, model.level);
        statement.bindLong(22, model.index);
        statement.bindLong(23, model.width);
        statement.bindLong(24, model.height);
        statement.bindLong(25, model.version);
        // This WHERE placeholder picks the row to update; binding any value other than the id
        // bound at 1 would rewrite a different row's key.
        statement.bindLong(26, model.get_id());
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<DeviceRecord> getModelClass() {
        return DeviceRecord.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // -1 is the "no match" marker; it survives only when no case fires and leads to the
        // exception below. The indices 0 to 24 fit in a byte.
        byte propertyIndex = -1;
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                propertyIndex = 0;
                break;
            case "`mode`":
                propertyIndex = 1;
                break;
            case "`bluetooth_address`":
                propertyIndex = 2;
                break;
            case "`temp_type`":
                propertyIndex = 3;
                break;
            case "`light_mode`":
                propertyIndex = 4;
                break;
            case "`light_r`":
                propertyIndex = 5;
                break;
            case "`light_g`":
                propertyIndex = 6;
                break;
            case "`light_b`":
                propertyIndex = 7;
                break;
            case "`light_level`":
                propertyIndex = 8;
                break;
            case "`music_type`":
                propertyIndex = 9;
                break;
            case "`sys_light`":
                propertyIndex = 10;
                break;
            case "`time_type`":
                propertyIndex = 11;
                break;
            case "`time_r`":
                propertyIndex = 12;
                break;
            case "`time_g`":
                propertyIndex = 13;
                break;
            case "`time_b`":
                propertyIndex = 14;
                break;
            case "`temp_r`":
                propertyIndex = 15;
                break;
            case "`temp_g`":
                propertyIndex = 16;
                break;
            case "`temp_b`":
                propertyIndex = 17;
                break;
            case "`music_top_r`":
                propertyIndex = 18;
                break;
            case "`music_top_g`":
                propertyIndex = 19;
                break;
            case "`music_top_b`":
                propertyIndex = 20;
                break;
            case "`music_active_r`":
                propertyIndex = 21;
                break;
            case "`music_active_g`":
                propertyIndex = 22;
                break;
            case "`music_active_b`":
                propertyIndex = 23;
                break;
            case "`three_mode_type`":
                propertyIndex = 24;
        }

        // These indices must keep the order of ALL_COLUMN_PROPERTIES; if they drift, a name
        // returns another column's property.
        switch (propertyIndex) {
            case 0:
                return ID;
            case 1:
                return MODE;
            case 2:
                return BLUETOOTH_ADDRESS;
            case 3:
                return TEMP_TYPE;
            case 4:
                return LIGHT_MODE;
            case 5:
                return LIGHT_R;
            case 6:
                return LIGHT_G;
            case 7:
                return LIGHT_B;
            case 8:
                return LIGHT_LEVEL;
            case 9:
                return MUSIC_TYPE;
            case 10:
                return SYS_LIGHT;
            case 11:
                return TIME_TYPE;
            case 12:
                return TIME_R;
            case 13:
                return TIME_G;
            case 14:
                return TIME_B;
            case 15:
                return TEMP_R;
            case 16:
                return TEMP_G;
            case 17:
                return TEMP_B;
            case 18:
                return MUSIC_TOP_R;
            case 19:
                return MUSIC_TOP_G;
            case 20:
                return MUSIC_TOP_B;
            case 21:
                return MUSIC_ACTIVE_R;
            case 22:
                return MUSIC_ACTIVE_G;
            case 23:
                return MUSIC_ACTIVE_B;
            case 24:
                return THREE_MODE_TYPE;
            // An unknown column name reaches this point with index -1.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final Number getAutoIncrementingId(DeviceRecord model) {
        // This returns 0 for a model that has not been inserted yet.
        return Integer.valueOf(model.get_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceRecord model) {
        // The clause holds a single condition, _id equal to the model's id; exists and the row
        // lookup rely on it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(Integer.valueOf(model.get_id())));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DeviceRecord model) {
        // The id uses the library's default when the column is absent or NULL, which leaves exists
        // treating the model as not stored when that default is 0.
        model.set_id(cursor.getIntOrDefault("_id"));
        int columnIndex = cursor.getColumnIndex("mode");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.mode = (byte) cursor.getInt(columnIndex);
        } else {
            model.mode = 0;
        }

        // A missing address column gives the library's default string rather than an exception.
        model.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
        // The column temp_type fills red, mirroring the binders' pairing so that a saved model
        // reads back into the same fields.
        columnIndex = cursor.getColumnIndex("temp_type");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.red = (byte) cursor.getInt(columnIndex);
        } else {
            model.red = 0;
        }

        columnIndex = cursor.getColumnIndex("light_mode");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.green = (byte) cursor.getInt(columnIndex);
        } else {
            model.green = 0;
        }

        columnIndex = cursor.getColumnIndex("light_r");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.blue = (byte) cursor.getInt(columnIndex);
        } else {
            model.blue = 0;
        }

        columnIndex = cursor.getColumnIndex("light_g");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.brightness = (byte) cursor.getInt(columnIndex);
        } else {
            model.brightness = 0;
        }

        columnIndex = cursor.getColumnIndex("light_b");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.speed = (byte) cursor.getInt(columnIndex);
        } else {
            model.speed = 0;
        }

        columnIndex = cursor.getColumnIndex("light_level");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.effect = (byte) cursor.getInt(columnIndex);
        } else {
            model.effect = 0;
        }

        columnIndex = cursor.getColumnIndex("music_type");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.frame = (byte) cursor.getInt(columnIndex);
        } else {
            model.frame = 0;
        }

        columnIndex = cursor.getColumnIndex("sys_light");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.saturation = (byte) cursor.getInt(columnIndex);
        } else {
            model.saturation = 0;
        }

        columnIndex = cursor.getColumnIndex("time_type");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.volume = (byte) cursor.getInt(columnIndex);
        } else {
            model.volume = 0;
        }

        columnIndex = cursor.getColumnIndex("time_r");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.tint = (byte) cursor.getInt(columnIndex);
        } else {
            model.tint = 0;
        }

        columnIndex = cursor.getColumnIndex("time_g");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.contrast = (byte) cursor.getInt(columnIndex);
        } else {
            model.contrast = 0;
        }

        columnIndex = cursor.getColumnIndex("time_b");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.gamma = (byte) cursor.getInt(columnIndex);
        } else {
            model.gamma = 0;
        }

        columnIndex = cursor.getColumnIndex("temp_r");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.step = (byte) cursor.getInt(columnIndex);
        } else {
            model.step = 0;
        }

        columnIndex = cursor.getColumnIndex("temp_g");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.offset = (byte) cursor.getInt(columnIndex);
        } else {
            model.offset = 0;
        }

        columnIndex = cursor.getColumnIndex("temp_b");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.count = (byte) cursor.getInt(columnIndex);
        } else {
            model.count = 0;
        }

        columnIndex = cursor.getColumnIndex("music_top_r");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.delay = (byte) cursor.getInt(columnIndex);
        } else {
            model.delay = 0;
        }

        columnIndex = cursor.getColumnIndex("music_top_g");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.duration = (byte) cursor.getInt(columnIndex);
        } else {
            model.duration = 0;
        }

        columnIndex = cursor.getColumnIndex("music_top_b");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.level = (byte) cursor.getInt(columnIndex);
        } else {
            model.level = 0;
        }

        columnIndex = cursor.getColumnIndex("music_active_r");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.index = (byte) cursor.getInt(columnIndex);
        } else {
            model.index = 0;
        }

        columnIndex = cursor.getColumnIndex("music_active_g");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.width = (byte) cursor.getInt(columnIndex);
        } else {
            model.width = 0;
        }

        columnIndex = cursor.getColumnIndex("music_active_b");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.height = (byte) cursor.getInt(columnIndex);
        } else {
            model.height = 0;
        }

        columnIndex = cursor.getColumnIndex("three_mode_type");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            // The last column, three_mode_type, fills version, which closes the same order the
            // binders use.
            model.version = (byte) cursor.getInt(columnIndex);
        } else {
            model.version = 0;
        }

    }

    @Override
    public final DeviceRecord newInstance() {
        // The library calls this to get a blank model before loadFromCursor fills it.
        return new DeviceRecord();
    }

    @Override
    public final void updateAutoIncrement(DeviceRecord model, Number id) {
        // intValue narrows the database's row id, so an id above Integer.MAX_VALUE would wrap to a
        // negative int.
        model.set_id(id.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // The name is given without backticks and matches the column named by ID.
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This lists all 25 columns with _id first; bindToStatement fills it, placing the id at 1
        // and the fields at 2 to 25.
        return "INSERT INTO `LightInfo`(`_id`,`mode`,`bluetooth_address`,`temp_type`,`light_mode`,`light_r`,`light_g`,`light_b`,`light_level`,`music_type`,`sys_light`,`time_type`,`time_r`,`time_g`,`time_b`,`temp_r`,`temp_g`,`temp_b`,`music_top_r`,`music_top_g`,`music_top_b`,`music_active_r`,`music_active_g`,`music_active_b`,`three_mode_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated runs harmless, but it also leaves an existing table as it
        // is, so editing this text does not change the columns of a table already created.
        return "CREATE TABLE IF NOT EXISTS `LightInfo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER, `bluetooth_address` TEXT, `temp_type` INTEGER, `light_mode` INTEGER, `light_r` INTEGER, `light_g` INTEGER, `light_b` INTEGER, `light_level` INTEGER, `music_type` INTEGER, `sys_light` INTEGER, `time_type` INTEGER, `time_r` INTEGER, `time_g` INTEGER, `time_b` INTEGER, `temp_r` INTEGER, `temp_g` INTEGER, `temp_b` INTEGER, `music_top_r` INTEGER, `music_top_g` INTEGER, `music_top_b` INTEGER, `music_active_r` INTEGER, `music_active_g` INTEGER, `music_active_b` INTEGER, `three_mode_type` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // This removes only the row whose _id matches the value bindToDeleteStatement binds.
        return "DELETE FROM `LightInfo` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // _id is omitted, so the 24 placeholders are filled by bindToInsertStatement with start 0
        // and the database picks the key.
        return "INSERT INTO `LightInfo`(`mode`,`bluetooth_address`,`temp_type`,`light_mode`,`light_r`,`light_g`,`light_b`,`light_level`,`music_type`,`sys_light`,`time_type`,`time_r`,`time_g`,`time_b`,`temp_r`,`temp_g`,`temp_b`,`music_top_r`,`music_top_g`,`music_top_b`,`music_active_r`,`music_active_g`,`music_active_b`,`three_mode_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // The name is kept in backticks to match the quoting used in every query string here.
        return "`LightInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list repeats the compiled insert order with _id first, followed by a WHERE _id
        // placeholder; bindToUpdateStatement must bind all 26 in exactly this order.
        return "UPDATE `LightInfo` SET `_id`=?,`mode`=?,`bluetooth_address`=?,`temp_type`=?,`light_mode`=?,`light_r`=?,`light_g`=?,`light_b`=?,`light_level`=?,`music_type`=?,`sys_light`=?,`time_type`=?,`time_r`=?,`time_g`=?,`time_b`=?,`temp_r`=?,`temp_g`=?,`temp_b`=?,`music_top_r`=?,`music_top_g`=?,`music_top_b`=?,`music_active_r`=?,`music_active_g`=?,`music_active_b`=?,`three_mode_type`=? WHERE `_id`=?";
    }
}
