/*
 * Adapts ChannelBean to the DBFlow table `ChannelBean` (_id, channelJson, userId), supplying the
 * SQL text, parameter binding, cursor loading and an existence check. Each bind method must follow
 * the placeholder order of its query: bindToInsertStatement fills getInsertStatementQuery,
 * bindToStatement fills getCompiledStatementQuery, and the update and delete binders fill their
 * own queries. getAutoIncrementingId and updateAutoIncrement let the saver read and store the key
 * SQLite generates.
 */
package com.dormetec.Dormetec.bean.light;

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

public final class ChannelBean_Table extends ModelAdapter<ChannelBean> {
    public static final Property<Integer> _id = new Property(ChannelBean.class, "_id");
    public static final Property<String> channelJson = new Property(ChannelBean.class, "channelJson");
    public static final Property<Integer> userId = new Property(ChannelBean.class, "userId");

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Same order as the table definition and the compiled insert: _id, channelJson, userId.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, channelJson, userId};

    public ChannelBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<ChannelBean> getModelClass() {
        return ChannelBean.class;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelBean model) {
        return Integer.valueOf(model.get_id());
    }

    public final void updateAutoIncrement(ChannelBean model, Number id) {
        model.set_id(id.intValue());
    }

    public final String getTableName() {
        return "`ChannelBean`";
    }

    /**
     * Adds _id, then delegates the other two columns to bindToInsertValues, so both value sets
     * stay in step.
     */
    public final void bindToContentValues(ContentValues contentValues, ChannelBean model) {
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        bindToInsertValues(contentValues, model);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelBean model) {
        contentValues.put("`channelJson`", model.getChannelJson());
        contentValues.put("`userId`", Integer.valueOf(model.getUserId()));
    }

    /**
     * Binds _id to slot 1 and passes offset 1, so channelJson lands in slot 2 and userId in slot
     * 3, matching the three placeholders of getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, ChannelBean model) {
        databaseStatement.bindLong(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    /**
     * Slots are offset + 1 and offset + 2: with offset 0 they fill the two placeholders of
     * getInsertStatementQuery, with offset 1 they follow the _id bound by bindToStatement. A null
     * channelJson is bound as SQL NULL.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChannelBean model, int offset) {
        databaseStatement.bindStringOrNull(offset + 1, model.getChannelJson());
        databaseStatement.bindLong(offset + 2, model.getUserId());
    }

    /**
     * Four slots for getUpdateStatementQuery: the three SET values, then _id again for the WHERE
     * clause, so the row is rewritten under its own key.
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChannelBean model) {
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindStringOrNull(2, model.getChannelJson());
        databaseStatement.bindLong(3, model.getUserId());
        databaseStatement.bindLong(4, model.get_id());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChannelBean model) {
        databaseStatement.bindLong(1, model.get_id());
    }

    /**
     * IF NOT EXISTS lets this run on every open without failing on an existing table;
     * AUTOINCREMENT makes SQLite hand out _id values.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelJson` TEXT, `userId` INTEGER)";
    }

    public final OperatorGroup getPrimaryConditionClause(ChannelBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(model.get_id())));
        return clause;
    }

    /**
     * Reads by column name, so the cursor's column order does not matter; the OrDefault reads give
     * a default value for a missing or NULL column.
     */
    public final void loadFromCursor(FlowCursor cursor, ChannelBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setChannelJson(cursor.getStringOrDefault("channelJson"));
        model.setUserId(cursor.getIntOrDefault("userId"));
    }

    /**
     * Auto-incremented keys start at 1, so an _id of 0 or below returns false without querying;
     * otherwise it checks for a row matching the primary key clause.
     */
    public final boolean exists(ChannelBean model, DatabaseWrapper wrapper) {
        return model.get_id() > 0 && SQLite.selectCountOf().from(ChannelBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final Property getProperty(String columnName) {
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Quotes the name, switches on its hash and confirms with equals; if a hash matches but
        // the text differs, control falls through the later cases, every equals fails, and the
        // exception is thrown. Example: "userId" is quoted to "`userId`" and returns the userId
        // property.
        switch (quotedName.hashCode()) {
            case -341086598:
                if (quotedName.equals("`userId`")) {
                    return userId;
                }
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    return _id;
                }
            case 1797545365:
                if (quotedName.equals("`channelJson`")) {
                    return channelJson;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Leaves out _id so SQLite generates it.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelBean`(`channelJson`,`userId`) VALUES (?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelBean` SET `_id`=?,`channelJson`=?,`userId`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelBean` WHERE `_id`=?";
    }

    /**
     * Names _id explicitly, for an insert that keeps a key already set on the model.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelBean`(`_id`,`channelJson`,`userId`) VALUES (?,?,?)";
    }

    public final ChannelBean newInstance() {
        return new ChannelBean();
    }

    /**
     * The auto-increment saver relies on getAutoIncrementingId and updateAutoIncrement above to
     * read and set the generated _id.
     */
    public final ModelSaver<ChannelBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
