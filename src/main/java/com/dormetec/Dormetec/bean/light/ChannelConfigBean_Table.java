/*
 * Adapts ChannelConfigBean to the DBFlow table `ChannelConfigBean`, whose columns are _id,
 * channelConfigJson and userId. Save paths bind model values into the query strings below by slot
 * number, so each bind method and its query must list the columns in the same order. Loading goes
 * the other way, copying cursor columns back into a fresh model from newInstance. The _id column
 * is auto-incremented, and the adapter exposes it to the saver through getAutoIncrementingId and
 * updateAutoIncrement.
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

public final class ChannelConfigBean_Table extends ModelAdapter<ChannelConfigBean> {
    public static final Property<Integer> _id = new Property(ChannelConfigBean.class, "_id");
    public static final Property<String> channelConfigJson = new Property(ChannelConfigBean.class, "channelConfigJson");
    public static final Property<Integer> userId = new Property(ChannelConfigBean.class, "userId");

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Order matches the CREATE statement and the compiled insert: _id, channelConfigJson, userId.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, channelConfigJson, userId};

    public ChannelConfigBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<ChannelConfigBean> getModelClass() {
        return ChannelConfigBean.class;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelConfigBean model) {
        return Integer.valueOf(model.get_id());
    }

    public final void updateAutoIncrement(ChannelConfigBean model, Number id) {
        model.set_id(id.intValue());
    }

    public final String getTableName() {
        return "`ChannelConfigBean`";
    }

    /**
     * _id is added here only; the other columns come from bindToInsertValues, so both paths stay
     * in step.
     */
    public final void bindToContentValues(ContentValues contentValues, ChannelConfigBean model) {
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        bindToInsertValues(contentValues, model);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelConfigBean model) {
        contentValues.put("`channelConfigJson`", model.getChannelConfigJson());
        contentValues.put("`userId`", Integer.valueOf(model.getUserId()));
    }

    /**
     * _id takes slot 1 and offset 1 shifts the rest, giving channelConfigJson slot 2 and userId
     * slot 3, the order of getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, ChannelConfigBean model) {
        databaseStatement.bindLong(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    /**
     * With offset 0 the two slots are 1 and 2, the placeholders of getInsertStatementQuery; with
     * offset 1 they are 2 and 3 after the _id. A null JSON string is bound as SQL NULL.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ChannelConfigBean model, int offset) {
        databaseStatement.bindStringOrNull(offset + 1, model.getChannelConfigJson());
        databaseStatement.bindLong(offset + 2, model.getUserId());
    }

    /**
     * Slots 1 to 3 are the SET values and slot 4 is the WHERE key; both use the model's own _id,
     * so an update keeps the row's key unchanged.
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ChannelConfigBean model) {
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindStringOrNull(2, model.getChannelConfigJson());
        databaseStatement.bindLong(3, model.getUserId());
        databaseStatement.bindLong(4, model.get_id());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ChannelConfigBean model) {
        databaseStatement.bindLong(1, model.get_id());
    }

    /**
     * IF NOT EXISTS makes repeated creation harmless; AUTOINCREMENT means SQLite chooses each _id.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelConfigBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelConfigJson` TEXT, `userId` INTEGER)";
    }

    public final OperatorGroup getPrimaryConditionClause(ChannelConfigBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(model.get_id())));
        return clause;
    }

    /**
     * Looks columns up by name, so column order in the cursor is irrelevant; a missing or NULL
     * column gives the default value instead of an error.
     */
    public final void loadFromCursor(FlowCursor cursor, ChannelConfigBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setChannelConfigJson(cursor.getStringOrDefault("channelConfigJson"));
        model.setUserId(cursor.getIntOrDefault("userId"));
    }

    /**
     * An _id of 0 or below cannot match an auto-incremented key (they start at 1), so this returns
     * false without a query; otherwise it asks whether any row matches the primary key clause.
     */
    public final boolean exists(ChannelConfigBean model, DatabaseWrapper wrapper) {
        return model.get_id() > 0 && SQLite.selectCountOf().from(ChannelConfigBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Accepts a column name with or without backticks, for example "userId" or "`userId`", and
     * returns the matching static property.
     */
    public final Property getProperty(String columnName) {
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // The hash only picks a case; equals confirms it. On a hash match with different text,
        // control falls through the later cases without a match and reaches the exception, as does
        // any unknown name.
        switch (quotedName.hashCode()) {
            case -954558029:
                if (quotedName.equals("`channelConfigJson`")) {
                    return channelConfigJson;
                }
            case -341086598:
                if (quotedName.equals("`userId`")) {
                    return userId;
                }
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    return _id;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Omits _id so the database generates it; bound with bindToInsertStatement at offset 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelConfigBean`(`channelConfigJson`,`userId`) VALUES (?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelConfigBean` SET `_id`=?,`channelConfigJson`=?,`userId`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelConfigBean` WHERE `_id`=?";
    }

    /**
     * Includes _id, for inserts that keep a key already on the model; bound by bindToStatement.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelConfigBean`(`_id`,`channelConfigJson`,`userId`) VALUES (?,?,?)";
    }

    public final ChannelConfigBean newInstance() {
        return new ChannelConfigBean();
    }

    /**
     * This saver works with getAutoIncrementingId and updateAutoIncrement to read and write the
     * generated _id.
     */
    public final ModelSaver<ChannelConfigBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
