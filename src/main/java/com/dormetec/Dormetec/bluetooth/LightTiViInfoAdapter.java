/*
 * Maps DeviceState objects to rows of the SQLite table `LightTiViInfo` for DBFlow, which creates
 * the table from getCreationQuery and then reads and writes rows through the queries and bind
 * methods here. Each model field is tied to one column in a fixed order that the Property
 * constants, allColumns, the SQL strings and the bind methods share, so adding or moving a column
 * means changing all of them together. The `_id` column is an autoincrementing primary key:
 * inserts may leave it out, the new id is written back into the model, and updates, deletes and
 * existence checks find the row by it. Booleans are stored as 1 or 0 and read back as true or
 * false.
 */
package com.dormetec.Dormetec.bluetooth;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LightTiViInfoAdapter extends ModelAdapter<DeviceState> {
    /**
     * Typed column handles for building queries against this table; each names its column without
     * backticks, and getProperty maps a column name back to the matching constant.
     */
    public static final Property<Integer> ID = new Property(DeviceState.class, "_id");
    public static final Property<Integer> Mode = new Property(DeviceState.class, "mode");
    public static final Property<Integer> TimeType = new Property(DeviceState.class, "time_type");
    public static final Property<Integer> TimeShowMode = new Property(DeviceState.class, "time_show_mode");
    public static final Property<byte[]> TimeCheck = new Property(DeviceState.class, "time_check");
    public static final Property<Integer> TimeR = new Property(DeviceState.class, "time_r");
    public static final Property<Integer> TimeG = new Property(DeviceState.class, "time_g");
    public static final Property<Integer> TimeB = new Property(DeviceState.class, "time_b");
    public static final Property<Integer> LightR = new Property(DeviceState.class, "light_r");
    public static final Property<Integer> LightG = new Property(DeviceState.class, "light_g");
    public static final Property<Integer> LightB = new Property(DeviceState.class, "light_b");
    public static final Property<Integer> LightMode = new Property(DeviceState.class, "light_mode");
    public static final Property<Boolean> LightOnOff = new Property(DeviceState.class, "light_on_off");
    public static final Property<Integer> LightLevel = new Property(DeviceState.class, "light_level");
    public static final Property<Integer> VjType = new Property(DeviceState.class, "vj_type");
    public static final Property<Integer> MusicType = new Property(DeviceState.class, "music_type");
    public static final Property<Integer> TempType = new Property(DeviceState.class, "temp_type");
    public static final Property<Integer> SysLight = new Property(DeviceState.class, "sys_light");
    public static final Property<String> CustomPicData = new Property(DeviceState.class, "custom_pic_data");
    /**
     * Columns in table order, the same order as the creation and compiled insert queries; handed
     * to DBFlow by getAllColumnProperties.
     */
    public static final IProperty[] allColumns = {ID, Mode, TimeType, TimeShowMode, TimeCheck, TimeR, TimeG, TimeB, LightR, LightG, LightB, LightMode, LightOnOff, LightLevel, VjType, MusicType, TempType, SysLight, CustomPicData};

    public LightTiViInfoAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DeviceState deviceState) {
        // Puts `_id` first so the values describe the whole row, then fills the other 18 columns
        // through bindToInsertValues.
        contentValues.put("`_id`", Integer.valueOf(deviceState.get_id()));
        bindToInsertValues(contentValues, deviceState);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceState deviceState) {
        // Binds the only placeholder of getDeleteStatementQuery, the `_id` in its WHERE clause.
        statement.bindLong(1, deviceState.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceState deviceState, int start) {
        // Placeholders are numbered from start plus 1: start 0 fills positions 1 to 18 of
        // getInsertStatementQuery, which omits `_id`, while bindToStatement passes 1 so the same
        // fields fill 2 to 19 after the id.
        statement.bindLong(start + 1, deviceState.speed);
        statement.bindLong(start + 2, deviceState.frameCount);
        statement.bindLong(start + 3, deviceState.delay);
        // A null blob here, or a null string at the last position, is bound as SQL NULL.
        statement.bindBlobOrNull(start + 4, deviceState.data);
        statement.bindLong(start + 5, deviceState.rate);
        statement.bindLong(start + 6, deviceState.width);
        statement.bindLong(start + 7, deviceState.height);
        statement.bindLong(start + 8, deviceState.limit);
        statement.bindLong(start + 9, deviceState.step);
        statement.bindLong(start + 10, deviceState.index);
        statement.bindLong(start + 11, deviceState.length);
        // Stored as 1 or 0 because the column is INTEGER; loadFromCursor turns it back into a
        // boolean.
        statement.bindLong(start + 12, deviceState.enabled ? 1L : 0L);
        statement.bindLong(start + 13, deviceState.position);
        statement.bindLong(start + 14, deviceState.offset);
        statement.bindLong(start + 15, deviceState.priority);
        statement.bindLong(start + 16, deviceState.quality);
        statement.bindLong(start + 17, deviceState.mode);
        statement.bindStringOrNull(start + 18, deviceState.title);
    }

    @Override
    public final ModelSaver<DeviceState> createSingleModelSaver() {
        // The autoincrement saver lets DBFlow write the database-generated `_id` back into the
        // model after an insert, through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DeviceState deviceState) {
        // Column names are backtick-quoted to match the SQL strings; each field-to-column pair
        // must stay the same here, in bindToInsertStatement, in bindToUpdateStatement and in
        // loadFromCursor, e.g. field speed goes to column `mode` in all four.
        contentValues.put("`mode`", Integer.valueOf(deviceState.speed));
        contentValues.put("`time_type`", Integer.valueOf(deviceState.frameCount));
        contentValues.put("`time_show_mode`", Integer.valueOf(deviceState.delay));
        contentValues.put("`time_check`", deviceState.data);
        contentValues.put("`time_r`", Integer.valueOf(deviceState.rate));
        contentValues.put("`time_g`", Integer.valueOf(deviceState.width));
        contentValues.put("`time_b`", Integer.valueOf(deviceState.height));
        contentValues.put("`light_r`", Integer.valueOf(deviceState.limit));
        contentValues.put("`light_g`", Integer.valueOf(deviceState.step));
        contentValues.put("`light_b`", Integer.valueOf(deviceState.index));
        contentValues.put("`light_mode`", Integer.valueOf(deviceState.length));
        contentValues.put("`light_on_off`", Integer.valueOf(deviceState.enabled ? 1 : 0));
        contentValues.put("`light_level`", Integer.valueOf(deviceState.position));
        contentValues.put("`vj_type`", Integer.valueOf(deviceState.offset));
        contentValues.put("`music_type`", Integer.valueOf(deviceState.priority));
        contentValues.put("`temp_type`", Integer.valueOf(deviceState.quality));
        contentValues.put("`sys_light`", Integer.valueOf(deviceState.mode));
        contentValues.put("`custom_pic_data`", deviceState.title);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DeviceState deviceState) {
        // Fills all 19 placeholders of getCompiledStatementQuery: the id at 1, then the other
        // fields at 2 to 19 through an offset of 1.
        statement.bindLong(1, deviceState.get_id());
        bindToInsertStatement(statement, deviceState, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceState deviceState) {
        // getUpdateStatementQuery has 20 placeholders: 19 in SET, in table order, then the id
        // again at 20 for the WHERE clause, so an update rewrites the row whose `_id` equals the
        // model's id.
        statement.bindLong(1, deviceState.get_id());
        statement.bindLong(2, deviceState.speed);
        statement.bindLong(3, deviceState.frameCount);
        statement.bindLong(4, deviceState.delay);
        statement.bindBlobOrNull(5, deviceState.data);
        statement.bindLong(6, deviceState.rate);
        statement.bindLong(7, deviceState.width);
        statement.bindLong(8, deviceState.height);
        statement.bindLong(9, deviceState.limit);
        statement.bindLong(10, deviceState.step);
        statement.bindLong(11, deviceState.index);
        statement.bindLong(12, deviceState.length);
        statement.bindLong(13, deviceState.enabled ? 1L : 0L);
        statement.bindLong(14, deviceState.position);
        statement.bindLong(15, deviceState.offset);
        statement.bindLong(16, deviceState.priority);
        statement.bindLong(17, deviceState.quality);
        statement.bindLong(18, deviceState.mode);
        statement.bindStringOrNull(19, deviceState.title);
        statement.bindLong(20, deviceState.get_id());
    }

    @Override
    public final boolean exists(DeviceState deviceState, DatabaseWrapper wrapper) {
        // An id of 0 or below is taken as never saved and returns false without a query; otherwise
        // the row counts as present when a count query on its `_id` finds data.
        return deviceState.get_id() > 0 && SQLite.selectCountOf().from(DeviceState.class).where(getPrimaryConditionClause(deviceState)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final Class<DeviceState> getModelClass() {
        return DeviceState.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass either mode or `mode`; both reach the same case. A name
        // that is not a column of this table throws IllegalArgumentException.
        String id = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (id) {
            case "`_id`":
                return ID;
            case "`mode`":
                return Mode;
            case "`time_type`":
                return TimeType;
            case "`time_show_mode`":
                return TimeShowMode;
            case "`time_check`":
                return TimeCheck;
            case "`time_r`":
                return TimeR;
            case "`time_g`":
                return TimeG;
            case "`time_b`":
                return TimeB;
            case "`light_r`":
                return LightR;
            case "`light_g`":
                return LightG;
            case "`light_b`":
                return LightB;
            case "`light_mode`":
                return LightMode;
            case "`light_on_off`":
                return LightOnOff;
            case "`light_level`":
                return LightLevel;
            case "`vj_type`":
                return VjType;
            case "`music_type`":
                return MusicType;
            case "`temp_type`":
                return TempType;
            case "`sys_light`":
                return SysLight;
            case "`custom_pic_data`":
                return CustomPicData;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final Number getAutoIncrementingId(DeviceState deviceState) {
        // Returns the current `_id`, the same value that exists and getPrimaryConditionClause use
        // to find the row.
        return deviceState.get_id();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceState deviceState) {
        // Builds the single condition `_id` = model id, which exists uses to look up the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(deviceState.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DeviceState deviceState) {
        // Each getIntOrDefault call gives 0 when its column is absent from the cursor or holds
        // NULL, so a partial projection leaves unselected int fields at 0.
        deviceState.set_id(cursor.getIntOrDefault("_id"));
        deviceState.speed = cursor.getIntOrDefault("mode");
        deviceState.frameCount = cursor.getIntOrDefault("time_type");
        deviceState.delay = cursor.getIntOrDefault("time_show_mode");
        deviceState.data = cursor.getBlobOrDefault("time_check");
        deviceState.rate = cursor.getIntOrDefault("time_r");
        deviceState.width = cursor.getIntOrDefault("time_g");
        deviceState.height = cursor.getIntOrDefault("time_b");
        deviceState.limit = cursor.getIntOrDefault("light_r");
        deviceState.step = cursor.getIntOrDefault("light_g");
        deviceState.index = cursor.getIntOrDefault("light_b");
        deviceState.length = cursor.getIntOrDefault("light_mode");
        // The boolean column is read by hand with the same rule: a missing column or a NULL value
        // gives false, anything else goes through getBoolean.
        int columnIndex = cursor.getColumnIndex("light_on_off");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            deviceState.enabled = false;
        } else {
            deviceState.enabled = cursor.getBoolean(columnIndex);
        }
        deviceState.position = cursor.getIntOrDefault("light_level");
        deviceState.offset = cursor.getIntOrDefault("vj_type");
        deviceState.priority = cursor.getIntOrDefault("music_type");
        deviceState.quality = cursor.getIntOrDefault("temp_type");
        deviceState.mode = cursor.getIntOrDefault("sys_light");
        deviceState.title = cursor.getStringOrDefault("custom_pic_data");
    }

    @Override
    public final DeviceState newInstance() {
        return new DeviceState();
    }

    @Override
    public final void updateAutoIncrement(DeviceState deviceState, Number number) {
        // Called with the id of a newly inserted row; intValue keeps only the low 32 bits of that
        // number.
        deviceState.set_id(number.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column as the AUTOINCREMENT key in getCreationQuery, without quotes.
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Insert that names `_id` explicitly, for storing a row with a given id; its 19
        // placeholders are filled by bindToStatement.
        return "INSERT INTO `LightTiViInfo`(`_id`,`mode`,`time_type`,`time_show_mode`,`time_check`,`time_r`,`time_g`,`time_b`,`light_r`,`light_g`,`light_b`,`light_mode`,`light_on_off`,`light_level`,`vj_type`,`music_type`,`temp_type`,`sys_light`,`custom_pic_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op; AUTOINCREMENT on `_id` keeps SQLite from
        // reusing ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `LightTiViInfo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `mode` INTEGER, `time_type` INTEGER, `time_show_mode` INTEGER, `time_check` BLOB, `time_r` INTEGER, `time_g` INTEGER, `time_b` INTEGER, `light_r` INTEGER, `light_g` INTEGER, `light_b` INTEGER, `light_mode` INTEGER, `light_on_off` INTEGER, `light_level` INTEGER, `vj_type` INTEGER, `music_type` INTEGER, `temp_type` INTEGER, `sys_light` INTEGER, `custom_pic_data` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LightTiViInfo` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert without `_id`, leaving SQLite to assign it; its 18 placeholders are filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `LightTiViInfo`(`mode`,`time_type`,`time_show_mode`,`time_check`,`time_r`,`time_g`,`time_b`,`light_r`,`light_g`,`light_b`,`light_mode`,`light_on_off`,`light_level`,`vj_type`,`music_type`,`temp_type`,`sys_light`,`custom_pic_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // Returned quoted, matching the table name used in all the SQL strings.
        return "`LightTiViInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Setting `_id` to the same value it is matched on leaves the key unchanged.
        return "UPDATE `LightTiViInfo` SET `_id`=?,`mode`=?,`time_type`=?,`time_show_mode`=?,`time_check`=?,`time_r`=?,`time_g`=?,`time_b`=?,`light_r`=?,`light_g`=?,`light_b`=?,`light_mode`=?,`light_on_off`=?,`light_level`=?,`vj_type`=?,`music_type`=?,`temp_type`=?,`sys_light`=?,`custom_pic_data`=? WHERE `_id`=?";
    }
}
