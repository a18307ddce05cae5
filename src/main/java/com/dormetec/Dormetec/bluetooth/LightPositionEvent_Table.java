/*
 * Maps LightPositionEvent fields to SQLite columns for DBFlow: it supplies the SQL for creating,
 * inserting, updating and deleting rows, binds model fields to the placeholders of that SQL, and
 * fills a model back from a cursor. One column order is shared by ALL_COLUMN_PROPERTIES, every SQL
 * string and every bind index, so adding or moving a field means changing all of them together. A
 * plain insert leaves _id out so SQLite assigns it, and the new key is then written back into the
 * model through updateAutoIncrement. Booleans are stored as 0 or 1, bytes as sign-extended
 * integers, and timeData as a BLOB.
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
 * The table of LightPositionEvent: one column per field, _id assigned by SQLite.
 */
public final class LightPositionEvent_Table extends ModelAdapter<LightPositionEvent> {
    /**
     * The key column; getPrimaryConditionClause builds its match on this property, so updates,
     * deletes and exists() all find a row by _id alone.
     */
    public static final Property _id = new Property(LightPositionEvent.class, "_id");
    public static final Property address = new Property(LightPositionEvent.class, "address");
    public static final Property mode = new Property(LightPositionEvent.class, "mode");
    public static final Property red = new Property(LightPositionEvent.class, "red");
    public static final Property green = new Property(LightPositionEvent.class, "green");
    public static final Property blue = new Property(LightPositionEvent.class, "blue");
    public static final Property brightness = new Property(LightPositionEvent.class, "brightness");
    public static final Property effectMode = new Property(LightPositionEvent.class, "effectMode");
    public static final Property lightOn = new Property(LightPositionEvent.class, "lightOn");
    public static final Property musicMode = new Property(LightPositionEvent.class, "musicMode");
    public static final Property vjMode = new Property(LightPositionEvent.class, "vjMode");
    public static final Property sceneLevel = new Property(LightPositionEvent.class, "sceneLevel");
    public static final Property sceneMode = new Property(LightPositionEvent.class, "sceneMode");
    public static final Property timeMode = new Property(LightPositionEvent.class, "timeMode");
    public static final Property timeRed = new Property(LightPositionEvent.class, "timeRed");
    public static final Property timeGreen = new Property(LightPositionEvent.class, "timeGreen");
    public static final Property timeBlue = new Property(LightPositionEvent.class, "timeBlue");
    public static final Property timeOption = new Property(LightPositionEvent.class, "timeOption");
    public static final Property timeData = new Property(LightPositionEvent.class, "timeData");
    public static final Property sysLight = new Property(LightPositionEvent.class, "sysLight");
    /**
     * Same order as the columns in the creation query and the SQL strings below.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, address, mode, red, green, blue, brightness, effectMode, lightOn, musicMode, vjMode, sceneLevel, sceneMode, timeMode, timeRed, timeGreen, timeBlue, timeOption, timeData, sysLight};

    public LightPositionEvent_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already there, so existing rows are
        // kept; AUTOINCREMENT makes SQLite hand out the _id values.
        return "CREATE TABLE IF NOT EXISTS `LightPositionEvent`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `address` TEXT, `mode` INTEGER, `red` INTEGER, `green` INTEGER, `blue` INTEGER, `brightness` INTEGER, `effectMode` INTEGER, `lightOn` INTEGER, `musicMode` INTEGER, `vjMode` INTEGER, `sceneLevel` INTEGER, `sceneMode` INTEGER, `timeMode` INTEGER, `timeRed` INTEGER, `timeGreen` INTEGER, `timeBlue` INTEGER, `timeOption` INTEGER, `timeData` BLOB, `sysLight` INTEGER)";
    }

    @Override
    public String getCompiledStatementQuery() {
        // Twenty placeholders with _id first; bindToStatement fills _id at 1 and the other fields
        // at 2 to 20.
        return "INSERT INTO `LightPositionEvent`(`_id`, `address`, `mode`, `red`, `green`, `blue`, `brightness`, `effectMode`, `lightOn`, `musicMode`, `vjMode`, `sceneLevel`, `sceneMode`, `timeMode`, `timeRed`, `timeGreen`, `timeBlue`, `timeOption`, `timeData`, `sysLight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getInsertStatementQuery() {
        // Nineteen placeholders with no _id, matching bindToInsertStatement called with start 0,
        // so the fields fill positions 1 to 19 and SQLite picks the key.
        return "INSERT INTO `LightPositionEvent`(`address`, `mode`, `red`, `green`, `blue`, `brightness`, `effectMode`, `lightOn`, `musicMode`, `vjMode`, `sceneLevel`, `sceneMode`, `timeMode`, `timeRed`, `timeGreen`, `timeBlue`, `timeOption`, `timeData`, `sysLight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // Twenty-one placeholders: twenty in SET, then the WHERE key at 21, which
        // bindToUpdateStatement binds separately.
        return "UPDATE `LightPositionEvent` SET `_id`=?, `address`=?, `mode`=?, `red`=?, `green`=?, `blue`=?, `brightness`=?, `effectMode`=?, `lightOn`=?, `musicMode`=?, `vjMode`=?, `sceneLevel`=?, `sceneMode`=?, `timeMode`=?, `timeRed`=?, `timeGreen`=?, `timeBlue`=?, `timeOption`=?, `timeData`=?, `sysLight`=? WHERE `_id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        // A single placeholder, bound to the model's _id in bindToDeleteStatement.
        return "DELETE FROM `LightPositionEvent` WHERE `_id`=?";
    }

    @Override
    public ModelSaver createSingleModelSaver() {
        // The saver for a table whose key is assigned on insert; the new row id reaches the model
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public Class<LightPositionEvent> getModelClass() {
        return LightPositionEvent.class;
    }

    @Override
    public String getTableName() {
        return "`LightPositionEvent`";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public LightPositionEvent newInstance() {
        return new LightPositionEvent();
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "mode" and "`mode`" reach the same
        // case; any other name falls to the exception.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`address`":
                return address;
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
            case "`effectMode`":
                return effectMode;
            case "`lightOn`":
                return lightOn;
            case "`musicMode`":
                return musicMode;
            case "`vjMode`":
                return vjMode;
            case "`sceneLevel`":
                return sceneLevel;
            case "`sceneMode`":
                return sceneMode;
            case "`timeMode`":
                return timeMode;
            case "`timeRed`":
                return timeRed;
            case "`timeGreen`":
                return timeGreen;
            case "`timeBlue`":
                return timeBlue;
            case "`timeOption`":
                return timeOption;
            case "`timeData`":
                return timeData;
            case "`sysLight`":
                return sysLight;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public Number getAutoIncrementingId(LightPositionEvent model) {
        // Gives 0 for a model that has never been inserted.
        return model.get_id();
    }

    @Override
    public void updateAutoIncrement(LightPositionEvent model, Number id) {
        // The row id arrives as a Number and is stored in the int key.
        model.set_id(id.intValue());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(LightPositionEvent model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on _id only, so two rows with the same address are still told apart by key.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, LightPositionEvent model, int start) {
        // start shifts every position: with 0 (plain insert) address goes to 1, and with 1
        // (compiled or update statement, where position 1 holds _id) it goes to 2, through to
        // sysLight at 20.
        statement.bindStringOrNull(1 + start, model.address);
        statement.bindLong(2 + start, model.mode);
        // The byte widens with its sign, so a stored colour of -56 is bound as -56, not 200.
        statement.bindLong(3 + start, model.red);
        statement.bindLong(4 + start, model.green);
        statement.bindLong(5 + start, model.blue);
        statement.bindLong(6 + start, model.brightness);
        statement.bindLong(7 + start, model.effectMode);
        // true binds 1 and false binds 0; loadFromCursor reads only 1 back as true.
        statement.bindLong(8 + start, model.lightOn ? 1 : 0);
        statement.bindLong(9 + start, model.musicMode);
        statement.bindLong(10 + start, model.vjMode);
        statement.bindLong(11 + start, model.sceneLevel);
        statement.bindLong(12 + start, model.sceneMode);
        statement.bindLong(13 + start, model.timeMode);
        statement.bindLong(14 + start, model.timeRed);
        statement.bindLong(15 + start, model.timeGreen);
        statement.bindLong(16 + start, model.timeBlue);
        statement.bindLong(17 + start, model.timeOption);
        // A null array binds SQL NULL instead of failing.
        statement.bindBlobOrNull(18 + start, model.timeData);
        statement.bindLong(19 + start, model.sysLight);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, LightPositionEvent model) {
        statement.bindLong(1, model.get_id());
        // Fills position 1 with _id, then start 1 puts the nineteen fields at 2 to 20, matching
        // the compiled statement's column order.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, LightPositionEvent model) {
        statement.bindLong(1, model.get_id());
        bindToInsertStatement(statement, model, 1);
        // Position 21 is the WHERE placeholder after the twenty SET values (1 for _id plus 19
        // fields), so the row is found by its current key.
        statement.bindLong(21, model.get_id());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, LightPositionEvent model) {
        statement.bindLong(1, model.get_id());
    }

    @Override
    public void bindToInsertValues(ContentValues values, LightPositionEvent model) {
        // Keys are the backticked column names, the same quoting the SQL strings use.
        values.put("`address`", model.address);
        values.put("`mode`", model.mode);
        // Stored as a Byte, so the value keeps its sign, as in the statement binding.
        values.put("`red`", model.red);
        values.put("`green`", model.green);
        values.put("`blue`", model.blue);
        values.put("`brightness`", model.brightness);
        values.put("`effectMode`", model.effectMode);
        // Same 1 or 0 encoding as bindToInsertStatement.
        values.put("`lightOn`", model.lightOn ? 1 : 0);
        values.put("`musicMode`", model.musicMode);
        values.put("`vjMode`", model.vjMode);
        values.put("`sceneLevel`", model.sceneLevel);
        values.put("`sceneMode`", model.sceneMode);
        values.put("`timeMode`", model.timeMode);
        values.put("`timeRed`", model.timeRed);
        values.put("`timeGreen`", model.timeGreen);
        values.put("`timeBlue`", model.timeBlue);
        values.put("`timeOption`", model.timeOption);
        values.put("`timeData`", model.timeData);
        values.put("`sysLight`", model.sysLight);
    }

    @Override
    public void bindToContentValues(ContentValues values, LightPositionEvent model) {
        // Unlike bindToInsertValues this adds _id, for writes that must name the existing row.
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, LightPositionEvent model) {
        // Each OrDefault read falls back to the default when the column is missing or NULL, so an
        // absent int comes back as 0.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.address = cursor.getStringOrDefault("address");
        model.mode = cursor.getIntOrDefault("mode");
        // Narrows the stored integer back to a byte; -56 in the column gives -56 again.
        model.red = (byte) cursor.getIntOrDefault("red");
        model.green = (byte) cursor.getIntOrDefault("green");
        model.blue = (byte) cursor.getIntOrDefault("blue");
        model.brightness = cursor.getIntOrDefault("brightness");
        model.effectMode = cursor.getIntOrDefault("effectMode");
        // Only a stored 1 is true; 0, NULL (read as 0) or any other number gives false.
        model.lightOn = cursor.getIntOrDefault("lightOn") == 1;
        model.musicMode = cursor.getIntOrDefault("musicMode");
        model.vjMode = cursor.getIntOrDefault("vjMode");
        model.sceneLevel = cursor.getIntOrDefault("sceneLevel");
        model.sceneMode = cursor.getIntOrDefault("sceneMode");
        model.timeMode = cursor.getIntOrDefault("timeMode");
        model.timeRed = (byte) cursor.getIntOrDefault("timeRed");
        model.timeGreen = (byte) cursor.getIntOrDefault("timeGreen");
        model.timeBlue = (byte) cursor.getIntOrDefault("timeBlue");
        model.timeOption = cursor.getIntOrDefault("timeOption");
        // A NULL BLOB leaves timeData null.
        model.timeData = cursor.getBlobOrDefault("timeData");
        model.sysLight = cursor.getIntOrDefault("sysLight");
    }

    @Override
    public boolean exists(LightPositionEvent model, DatabaseWrapper wrapper) {
        // The key check runs first, so a model with _id 0 counts as new without any query and a
        // save inserts it; otherwise a count query on its _id decides.
        return model.get_id() > 0 && SQLite.selectCountOf().from(LightPositionEvent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
}
