/*
 * Maps MessageEmojiHistoryBean objects to the SQLite table `MessageEmojiHistoryBean` with columns
 * `_id`, `emojiKey`, `cnt` and `time`. Each query string lists the columns in that order, and each
 * bind method fills placeholders in the same order. The compiled and update forms include `_id`,
 * while the plain insert leaves it for SQLite to assign. loadFromCursor fills an instance from
 * newInstance, and updateAutoIncrement stores a newly assigned id back on the bean.
 */
package com.dormetec.Dormetec.bean.message;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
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

public final class MessageEmojiHistoryBean_Table extends ModelAdapter<MessageEmojiHistoryBean> {
    public static final Property _id = new Property(MessageEmojiHistoryBean.class, "_id");
    public static final Property emojiKey = new Property(MessageEmojiHistoryBean.class, "emojiKey");
    public static final Property cnt = new Property(MessageEmojiHistoryBean.class, "cnt");
    public static final Property time = new Property(MessageEmojiHistoryBean.class, "time");
    /**
     * Kept in the same order as the table columns and the placeholders of the compiled and update
     * queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, emojiKey, cnt, time};

    public MessageEmojiHistoryBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<MessageEmojiHistoryBean> createSingleModelSaver() {
        // An auto-increment saver matches `_id` being an AUTOINCREMENT primary key; the id moves
        // through getAutoIncrementingId and updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // All four columns appear here, so bindToStatement puts the id at position 1 and shifts
        // the remaining bindings by one.
        return "INSERT INTO `MessageEmojiHistoryBean`(`_id`,`emojiKey`,`cnt`,`time`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // cnt and time are INTEGER columns fed from int fields, and emojiKey is TEXT that may be
        // null.
        return "CREATE TABLE IF NOT EXISTS `MessageEmojiHistoryBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `emojiKey` TEXT, `cnt` INTEGER, `time` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageEmojiHistoryBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `_id` is omitted so SQLite chooses the next id; bindToInsertStatement with start = 0
        // fills these three placeholders.
        return "INSERT INTO `MessageEmojiHistoryBean`(`emojiKey`,`cnt`,`time`) VALUES (?,?,?)";
    }

    @Override
    public final Class<MessageEmojiHistoryBean> getModelClass() {
        return MessageEmojiHistoryBean.class;
    }

    @Override
    public final Property getProperty(String name) {
        // After quoting, cnt and `cnt` both match; names from other tables, or wrongly capitalised
        // ones such as emojikey, reach the default and throw.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`_id`":
                return _id;
            case "`cnt`":
                return cnt;
            case "`time`":
                return time;
            case "`emojiKey`":
                return emojiKey;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`MessageEmojiHistoryBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five placeholders: four in SET and the id once more in WHERE.
        return "UPDATE `MessageEmojiHistoryBean` SET `_id`=?,`emojiKey`=?,`cnt`=?,`time`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        // Keys are backticked like the query strings; the id is put first and the three shared
        // columns come from bindToInsertValues.
        contentValues.put("`_id`", Integer.valueOf(messageEmojiHistoryBean.get_id()));
        bindToInsertValues(contentValues, messageEmojiHistoryBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        databaseStatement.bindLong(1, messageEmojiHistoryBean.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, MessageEmojiHistoryBean messageEmojiHistoryBean, int start) {
        // With start = 0 these fill the three insert placeholders; with start = 1 they fill positions 2 to
        // 4 of the compiled query.
        databaseStatement.bindStringOrNull(start + 1, messageEmojiHistoryBean.getEmojiKey());
        // The int fields widen to long for bindLong without loss.
        databaseStatement.bindLong(start + 2, messageEmojiHistoryBean.getCnt());
        databaseStatement.bindLong(start + 3, messageEmojiHistoryBean.getTime());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        contentValues.put("`emojiKey`", messageEmojiHistoryBean.getEmojiKey());
        contentValues.put("`cnt`", Integer.valueOf(messageEmojiHistoryBean.getCnt()));
        contentValues.put("`time`", Integer.valueOf(messageEmojiHistoryBean.getTime()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        databaseStatement.bindLong(1, messageEmojiHistoryBean.get_id());
        bindToInsertStatement(databaseStatement, messageEmojiHistoryBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        // Order must match the update query; a bean with _id 12 gets 12 at positions 1 and 5, so
        // the row is found by its id and keeps it.
        databaseStatement.bindLong(1, messageEmojiHistoryBean.get_id());
        databaseStatement.bindStringOrNull(2, messageEmojiHistoryBean.getEmojiKey());
        databaseStatement.bindLong(3, messageEmojiHistoryBean.getCnt());
        databaseStatement.bindLong(4, messageEmojiHistoryBean.getTime());
        databaseStatement.bindLong(5, messageEmojiHistoryBean.get_id());
    }

    @Override
    public final boolean exists(MessageEmojiHistoryBean messageEmojiHistoryBean, DatabaseWrapper databaseWrapper) {
        // A bean with _id 0 or below is reported absent without a query; only a positive id is
        // checked with a count on `_id`.
        return messageEmojiHistoryBean.get_id() > 0 && SQLite.selectCountOf().from(MessageEmojiHistoryBean.class).where(getPrimaryConditionClause(messageEmojiHistoryBean)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(MessageEmojiHistoryBean messageEmojiHistoryBean) {
        return Integer.valueOf(messageEmojiHistoryBean.get_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MessageEmojiHistoryBean messageEmojiHistoryBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(messageEmojiHistoryBean.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MessageEmojiHistoryBean messageEmojiHistoryBean) {
        // Each column is read by bare name, and the OrDefault getters return a default when a
        // value is missing or null.
        messageEmojiHistoryBean.set_id(cursor.getIntOrDefault("_id"));
        messageEmojiHistoryBean.setEmojiKey(cursor.getStringOrDefault("emojiKey"));
        messageEmojiHistoryBean.setCnt(cursor.getIntOrDefault("cnt"));
        messageEmojiHistoryBean.setTime(cursor.getIntOrDefault("time"));
    }

    @Override
    public final MessageEmojiHistoryBean newInstance() {
        return new MessageEmojiHistoryBean();
    }

    @Override
    public final void updateAutoIncrement(MessageEmojiHistoryBean messageEmojiHistoryBean, Number number) {
        // The Number is narrowed with intValue, keeping only its low 32 bits for the int _id
        // field.
        messageEmojiHistoryBean.set_id(number.intValue());
    }
}
