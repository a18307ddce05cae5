/*
 * Maps each BluetoothEvent to one row of the SQLite table `BluetoothEvent` for DBFlow: it supplies
 * the SQL text of each statement, binds the model's fields to that SQL's placeholders, copies a
 * row back into a model and names the primary key. The insert, full-row insert and update all
 * route field binding through bindToInsertStatement, shifting its positions by an offset. Because
 * of that, the column order in every SQL string, in ALL_COLUMN_PROPERTIES and in the bind methods
 * must stay the same. Adding, removing or reordering a field means changing all of them together.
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

/**
 * The table of BluetoothEvent: one column per field, _id assigned by SQLite.
 */
public final class BluetoothEvent_Table extends ModelAdapter<BluetoothEvent> {
    /**
     * Typed column handles for building queries and conditions, as in getPrimaryConditionClause's
     * _id.eq(...); each carries the bare column name, and getProperty turns a quoted or unquoted
     * name back into one of these.
     */
    public static final Property _id = new Property(BluetoothEvent.class, "_id");
    public static final Property state = new Property(BluetoothEvent.class, "state");
    public static final Property pageIndex = new Property(BluetoothEvent.class, "pageIndex");
    public static final Property mode = new Property(BluetoothEvent.class, "mode");
    public static final Property red = new Property(BluetoothEvent.class, "red");
    public static final Property green = new Property(BluetoothEvent.class, "green");
    public static final Property blue = new Property(BluetoothEvent.class, "blue");
    public static final Property brightness = new Property(BluetoothEvent.class, "brightness");
    public static final Property boxIndex = new Property(BluetoothEvent.class, "boxIndex");
    public static final Property lightMode = new Property(BluetoothEvent.class, "lightMode");
    public static final Property tempType = new Property(BluetoothEvent.class, "tempType");
    public static final Property topRed = new Property(BluetoothEvent.class, "topRed");
    public static final Property topGreen = new Property(BluetoothEvent.class, "topGreen");
    public static final Property topBlue = new Property(BluetoothEvent.class, "topBlue");
    public static final Property downRed = new Property(BluetoothEvent.class, "downRed");
    public static final Property downGreen = new Property(BluetoothEvent.class, "downGreen");
    public static final Property downBlue = new Property(BluetoothEvent.class, "downBlue");
    public static final Property clockMode = new Property(BluetoothEvent.class, "clockMode");
    public static final Property clockRed = new Property(BluetoothEvent.class, "clockRed");
    public static final Property clockGreen = new Property(BluetoothEvent.class, "clockGreen");
    public static final Property clockBlue = new Property(BluetoothEvent.class, "clockBlue");
    public static final Property colorMode = new Property(BluetoothEvent.class, "colorMode");
    public static final Property colorRed = new Property(BluetoothEvent.class, "colorRed");
    public static final Property colorGreen = new Property(BluetoothEvent.class, "colorGreen");
    public static final Property colorBlue = new Property(BluetoothEvent.class, "colorBlue");
    public static final Property colorBrightness = new Property(BluetoothEvent.class, "colorBrightness");
    public static final Property soundMode = new Property(BluetoothEvent.class, "soundMode");
    public static final Property soundRed = new Property(BluetoothEvent.class, "soundRed");
    public static final Property soundGreen = new Property(BluetoothEvent.class, "soundGreen");
    public static final Property soundBlue = new Property(BluetoothEvent.class, "soundBlue");
    public static final Property soundSensitivity = new Property(BluetoothEvent.class, "soundSensitivity");
    public static final Property soundSpeed = new Property(BluetoothEvent.class, "soundSpeed");
    public static final Property soundBrightness = new Property(BluetoothEvent.class, "soundBrightness");
    public static final Property specialEffect = new Property(BluetoothEvent.class, "specialEffect");
    public static final Property tempMode = new Property(BluetoothEvent.class, "tempMode");
    public static final Property tempRed = new Property(BluetoothEvent.class, "tempRed");
    public static final Property tempGreen = new Property(BluetoothEvent.class, "tempGreen");
    public static final Property tempBlue = new Property(BluetoothEvent.class, "tempBlue");
    /**
     * Lists all 38 columns, _id first, in the same order as the CREATE and full INSERT statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, state, pageIndex, mode, red, green, blue, brightness, boxIndex, lightMode, tempType, topRed, topGreen, topBlue, downRed, downGreen, downBlue, clockMode, clockRed, clockGreen, clockBlue, colorMode, colorRed, colorGreen, colorBlue, colorBrightness, soundMode, soundRed, soundGreen, soundBlue, soundSensitivity, soundSpeed, soundBrightness, specialEffect, tempMode, tempRed, tempGreen, tempBlue};

    /**
     * The database definition is passed to ModelAdapter, which ties this adapter to the database
     * that holds the table.
     */
    public BluetoothEvent_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public String getCreationQuery() {
        // Every field, byte or int, is stored as INTEGER. AUTOINCREMENT lets SQLite pick _id, so a
        // model with _id 0 gets a fresh id when inserted.
        return "CREATE TABLE IF NOT EXISTS `BluetoothEvent`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` INTEGER, `pageIndex` INTEGER, `mode` INTEGER, `red` INTEGER, `green` INTEGER, `blue` INTEGER, `brightness` INTEGER, `boxIndex` INTEGER, `lightMode` INTEGER, `tempType` INTEGER, `topRed` INTEGER, `topGreen` INTEGER, `topBlue` INTEGER, `downRed` INTEGER, `downGreen` INTEGER, `downBlue` INTEGER, `clockMode` INTEGER, `clockRed` INTEGER, `clockGreen` INTEGER, `clockBlue` INTEGER, `colorMode` INTEGER, `colorRed` INTEGER, `colorGreen` INTEGER, `colorBlue` INTEGER, `colorBrightness` INTEGER, `soundMode` INTEGER, `soundRed` INTEGER, `soundGreen` INTEGER, `soundBlue` INTEGER, `soundSensitivity` INTEGER, `soundSpeed` INTEGER, `soundBrightness` INTEGER, `specialEffect` INTEGER, `tempMode` INTEGER, `tempRed` INTEGER, `tempGreen` INTEGER, `tempBlue` INTEGER)";
    }

    @Override
    public String getCompiledStatementQuery() {
        // Full-row insert that also writes _id. It has 38 placeholders, filled by bindToStatement:
        // _id at position 1, then the other fields at 2 to 38.
        return "INSERT INTO `BluetoothEvent`(`_id`, `state`, `pageIndex`, `mode`, `red`, `green`, `blue`, `brightness`, `boxIndex`, `lightMode`, `tempType`, `topRed`, `topGreen`, `topBlue`, `downRed`, `downGreen`, `downBlue`, `clockMode`, `clockRed`, `clockGreen`, `clockBlue`, `colorMode`, `colorRed`, `colorGreen`, `colorBlue`, `colorBrightness`, `soundMode`, `soundRed`, `soundGreen`, `soundBlue`, `soundSensitivity`, `soundSpeed`, `soundBrightness`, `specialEffect`, `tempMode`, `tempRed`, `tempGreen`, `tempBlue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getInsertStatementQuery() {
        // Insert without _id, so SQLite assigns it. Its 37 placeholders are filled by
        // bindToInsertStatement with start 0, that is, positions 1 to 37.
        return "INSERT INTO `BluetoothEvent`(`state`, `pageIndex`, `mode`, `red`, `green`, `blue`, `brightness`, `boxIndex`, `lightMode`, `tempType`, `topRed`, `topGreen`, `topBlue`, `downRed`, `downGreen`, `downBlue`, `clockMode`, `clockRed`, `clockGreen`, `clockBlue`, `colorMode`, `colorRed`, `colorGreen`, `colorBlue`, `colorBrightness`, `soundMode`, `soundRed`, `soundGreen`, `soundBlue`, `soundSensitivity`, `soundSpeed`, `soundBrightness`, `specialEffect`, `tempMode`, `tempRed`, `tempGreen`, `tempBlue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // Rewrites every column of the row matched by the final WHERE _id=?, making 39
        // placeholders in all. bindToUpdateStatement fills 1 to 38 with the row values and 39 with
        // the id that selects the row.
        return "UPDATE `BluetoothEvent` SET `_id`=?, `state`=?, `pageIndex`=?, `mode`=?, `red`=?, `green`=?, `blue`=?, `brightness`=?, `boxIndex`=?, `lightMode`=?, `tempType`=?, `topRed`=?, `topGreen`=?, `topBlue`=?, `downRed`=?, `downGreen`=?, `downBlue`=?, `clockMode`=?, `clockRed`=?, `clockGreen`=?, `clockBlue`=?, `colorMode`=?, `colorRed`=?, `colorGreen`=?, `colorBlue`=?, `colorBrightness`=?, `soundMode`=?, `soundRed`=?, `soundGreen`=?, `soundBlue`=?, `soundSensitivity`=?, `soundSpeed`=?, `soundBrightness`=?, `specialEffect`=?, `tempMode`=?, `tempRed`=?, `tempGreen`=?, `tempBlue`=? WHERE `_id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        // Deletes only by primary key, so a model whose _id was never set (0) matches no row.
        return "DELETE FROM `BluetoothEvent` WHERE `_id`=?";
    }

    @Override
    public ModelSaver createSingleModelSaver() {
        // Uses an auto-increment saver, so after an insert the id SQLite generated is written back
        // into the model through updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public Class<BluetoothEvent> getModelClass() {
        return BluetoothEvent.class;
    }

    @Override
    public String getTableName() {
        // The name is backtick-quoted, as in the SQL strings, so it can be placed into generated
        // queries as it stands.
        return "`BluetoothEvent`";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        // Unquoted, unlike the names in the SQL strings; DBFlow uses it to find the key column
        // that SQLite fills.
        return "_id";
    }

    @Override
    public BluetoothEvent newInstance() {
        // Gives the empty model that loadFromCursor fills for each row read.
        return new BluetoothEvent();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks only when the name lacks them, so both "state" and
        // "`state`" reach the `state` case and return the same property.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`state`":
                return state;
            case "`pageIndex`":
                return pageIndex;
            case "`mode`":
                return mode;
            case "`red`":
                return red;
            case "`green`":
                return green;
            case "`blue`":
                return blue;
            case "`brightness`":
                return brightness;
            case "`boxIndex`":
                return boxIndex;
            case "`lightMode`":
                return lightMode;
            case "`tempType`":
                return tempType;
            case "`topRed`":
                return topRed;
            case "`topGreen`":
                return topGreen;
            case "`topBlue`":
                return topBlue;
            case "`downRed`":
                return downRed;
            case "`downGreen`":
                return downGreen;
            case "`downBlue`":
                return downBlue;
            case "`clockMode`":
                return clockMode;
            case "`clockRed`":
                return clockRed;
            case "`clockGreen`":
                return clockGreen;
            case "`clockBlue`":
                return clockBlue;
            case "`colorMode`":
                return colorMode;
            case "`colorRed`":
                return colorRed;
            case "`colorGreen`":
                return colorGreen;
            case "`colorBlue`":
                return colorBlue;
            case "`colorBrightness`":
                return colorBrightness;
            case "`soundMode`":
                return soundMode;
            case "`soundRed`":
                return soundRed;
            case "`soundGreen`":
                return soundGreen;
            case "`soundBlue`":
                return soundBlue;
            case "`soundSensitivity`":
                return soundSensitivity;
            case "`soundSpeed`":
                return soundSpeed;
            case "`soundBrightness`":
                return soundBrightness;
            case "`specialEffect`":
                return specialEffect;
            case "`tempMode`":
                return tempMode;
            case "`tempRed`":
                return tempRed;
            case "`tempGreen`":
                return tempGreen;
            case "`tempBlue`":
                return tempBlue;
            default:
                // Any name that is not one of the 38 columns ends here, including names that
                // differ only in case, such as "State", because the switch compares strings
                // exactly.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public Number getAutoIncrementingId(BluetoothEvent model) {
        // Reads the id from the model; 0 means the model has not yet been saved.
        return model.get_id();
    }

    @Override
    public void updateAutoIncrement(BluetoothEvent model, Number id) {
        // Stores the id SQLite generated. intValue narrows it to the model's int field.
        model.set_id(id.intValue());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(BluetoothEvent model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The row is identified only by _id, so update, delete and exists all act on the single
        // row whose id equals the model's.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, BluetoothEvent model, int start) {
        // Positions are start plus 1 to 37. With start 0 they fill the insert without _id; with
        // start 1 they fill positions 2 to 38 after the id. A byte widens to long with its sign
        // kept, so a colour of 200 held in a byte as -56 is stored as -56, not 200.
        statement.bindLong(1 + start, model.state);
        statement.bindLong(2 + start, model.pageIndex);
        statement.bindLong(3 + start, model.mode);
        statement.bindLong(4 + start, model.red);
        statement.bindLong(5 + start, model.green);
        statement.bindLong(6 + start, model.blue);
        statement.bindLong(7 + start, model.brightness);
        statement.bindLong(8 + start, model.boxIndex);
        statement.bindLong(9 + start, model.lightMode);
        statement.bindLong(10 + start, model.tempType);
        statement.bindLong(11 + start, model.topRed);
        statement.bindLong(12 + start, model.topGreen);
        statement.bindLong(13 + start, model.topBlue);
        statement.bindLong(14 + start, model.downRed);
        statement.bindLong(15 + start, model.downGreen);
        statement.bindLong(16 + start, model.downBlue);
        // The clock, colour, sound, special and temperature columns are bound from their own
        // fields. BluetoothEvent's setters copy some values into them (setMode also sets clockMode
        // and colorMode), but the table stores each field as it is.
        statement.bindLong(17 + start, model.clockMode);
        statement.bindLong(18 + start, model.clockRed);
        statement.bindLong(19 + start, model.clockGreen);
        statement.bindLong(20 + start, model.clockBlue);
        statement.bindLong(21 + start, model.colorMode);
        statement.bindLong(22 + start, model.colorRed);
        statement.bindLong(23 + start, model.colorGreen);
        statement.bindLong(24 + start, model.colorBlue);
        statement.bindLong(25 + start, model.colorBrightness);
        statement.bindLong(26 + start, model.soundMode);
        statement.bindLong(27 + start, model.soundRed);
        statement.bindLong(28 + start, model.soundGreen);
        statement.bindLong(29 + start, model.soundBlue);
        statement.bindLong(30 + start, model.soundSensitivity);
        statement.bindLong(31 + start, model.soundSpeed);
        statement.bindLong(32 + start, model.soundBrightness);
        statement.bindLong(33 + start, model.specialEffect);
        statement.bindLong(34 + start, model.tempMode);
        statement.bindLong(35 + start, model.tempRed);
        statement.bindLong(36 + start, model.tempGreen);
        statement.bindLong(37 + start, model.tempBlue);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, BluetoothEvent model) {
        // Position 1 takes _id, so the full-row insert keeps the model's id rather than letting
        // SQLite pick one.
        statement.bindLong(1, model.get_id());
        // An offset of 1 moves the shared field binding past the id, to positions 2 to 38.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, BluetoothEvent model) {
        // The SET clause starts with _id, so the id is bound here and again after the fields.
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
        // Position 39 is the WHERE _id=? placeholder. It equals 1 + 38 columns, so it would move
        // if a column were added.
        statement.bindLong(39, model.get_id());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, BluetoothEvent model) {
        // The delete statement has one placeholder, the id.
        statement.bindLong(1, model.get_id());
    }

    @Override
    public void bindToInsertValues(ContentValues values, BluetoothEvent model) {
        // Keys carry backticks, as in the SQL. Byte fields go in as Byte values and state as an
        // Integer, so SQLite stores integers here just as the bound statements do.
        values.put("`state`", model.state);
        values.put("`pageIndex`", model.pageIndex);
        values.put("`mode`", model.mode);
        values.put("`red`", model.red);
        values.put("`green`", model.green);
        values.put("`blue`", model.blue);
        values.put("`brightness`", model.brightness);
        values.put("`boxIndex`", model.boxIndex);
        values.put("`lightMode`", model.lightMode);
        values.put("`tempType`", model.tempType);
        values.put("`topRed`", model.topRed);
        values.put("`topGreen`", model.topGreen);
        values.put("`topBlue`", model.topBlue);
        values.put("`downRed`", model.downRed);
        values.put("`downGreen`", model.downGreen);
        values.put("`downBlue`", model.downBlue);
        values.put("`clockMode`", model.clockMode);
        values.put("`clockRed`", model.clockRed);
        values.put("`clockGreen`", model.clockGreen);
        values.put("`clockBlue`", model.clockBlue);
        values.put("`colorMode`", model.colorMode);
        values.put("`colorRed`", model.colorRed);
        values.put("`colorGreen`", model.colorGreen);
        values.put("`colorBlue`", model.colorBlue);
        values.put("`colorBrightness`", model.colorBrightness);
        values.put("`soundMode`", model.soundMode);
        values.put("`soundRed`", model.soundRed);
        values.put("`soundGreen`", model.soundGreen);
        values.put("`soundBlue`", model.soundBlue);
        values.put("`soundSensitivity`", model.soundSensitivity);
        values.put("`soundSpeed`", model.soundSpeed);
        values.put("`soundBrightness`", model.soundBrightness);
        values.put("`specialEffect`", model.specialEffect);
        values.put("`tempMode`", model.tempMode);
        values.put("`tempRed`", model.tempRed);
        values.put("`tempGreen`", model.tempGreen);
        values.put("`tempBlue`", model.tempBlue);
    }

    @Override
    public void bindToContentValues(ContentValues values, BluetoothEvent model) {
        // Adds _id first, then reuses the insert values, so the two methods differ only in the id
        // column.
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, BluetoothEvent model) {
        // Values are set directly on the fields, not through the setters, so fields that the
        // setters copy into one another come back exactly as they were stored. getIntOrDefault
        // gives 0 for a missing or null column.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.state = cursor.getIntOrDefault("state");
        // Casting back to byte restores the signed value stored by bindLong, so -56 comes back as
        // -56. A stored value outside -128 to 127 would wrap, for example 300 becomes 44.
        model.pageIndex = (byte) cursor.getIntOrDefault("pageIndex");
        model.mode = (byte) cursor.getIntOrDefault("mode");
        model.red = (byte) cursor.getIntOrDefault("red");
        model.green = (byte) cursor.getIntOrDefault("green");
        model.blue = (byte) cursor.getIntOrDefault("blue");
        model.brightness = (byte) cursor.getIntOrDefault("brightness");
        model.boxIndex = (byte) cursor.getIntOrDefault("boxIndex");
        model.lightMode = (byte) cursor.getIntOrDefault("lightMode");
        model.tempType = (byte) cursor.getIntOrDefault("tempType");
        model.topRed = (byte) cursor.getIntOrDefault("topRed");
        model.topGreen = (byte) cursor.getIntOrDefault("topGreen");
        model.topBlue = (byte) cursor.getIntOrDefault("topBlue");
        model.downRed = (byte) cursor.getIntOrDefault("downRed");
        model.downGreen = (byte) cursor.getIntOrDefault("downGreen");
        model.downBlue = (byte) cursor.getIntOrDefault("downBlue");
        model.clockMode = (byte) cursor.getIntOrDefault("clockMode");
        model.clockRed = (byte) cursor.getIntOrDefault("clockRed");
        model.clockGreen = (byte) cursor.getIntOrDefault("clockGreen");
        model.clockBlue = (byte) cursor.getIntOrDefault("clockBlue");
        model.colorMode = (byte) cursor.getIntOrDefault("colorMode");
        model.colorRed = (byte) cursor.getIntOrDefault("colorRed");
        model.colorGreen = (byte) cursor.getIntOrDefault("colorGreen");
        model.colorBlue = (byte) cursor.getIntOrDefault("colorBlue");
        model.colorBrightness = (byte) cursor.getIntOrDefault("colorBrightness");
        model.soundMode = (byte) cursor.getIntOrDefault("soundMode");
        model.soundRed = (byte) cursor.getIntOrDefault("soundRed");
        model.soundGreen = (byte) cursor.getIntOrDefault("soundGreen");
        model.soundBlue = (byte) cursor.getIntOrDefault("soundBlue");
        model.soundSensitivity = (byte) cursor.getIntOrDefault("soundSensitivity");
        model.soundSpeed = (byte) cursor.getIntOrDefault("soundSpeed");
        model.soundBrightness = (byte) cursor.getIntOrDefault("soundBrightness");
        model.specialEffect = (byte) cursor.getIntOrDefault("specialEffect");
        model.tempMode = (byte) cursor.getIntOrDefault("tempMode");
        model.tempRed = (byte) cursor.getIntOrDefault("tempRed");
        model.tempGreen = (byte) cursor.getIntOrDefault("tempGreen");
        model.tempBlue = (byte) cursor.getIntOrDefault("tempBlue");
    }

    @Override
    public boolean exists(BluetoothEvent model, DatabaseWrapper wrapper) {
        // A model with _id 0 or below counts as absent without querying. Otherwise the row counts
        // as present when at least one row has that _id.
        return model.get_id() > 0 && SQLite.selectCountOf().from(BluetoothEvent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
}
