/*
 * Maps MessageEmojiBean objects to the SQLite table `MessageEmojiBean`, which holds an
 * auto-incremented `_id` and two text columns, `uid` and `key`. The query strings and bind methods
 * must list the columns in one order: `_id`, `uid`, `key`. Writes bind bean getters into those
 * placeholders or into ContentValues, and reads copy cursor columns back through the setters. A
 * new row's id is assigned by SQLite and stored back on the bean by updateAutoIncrement.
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

public final class MessageEmojiBean_Table extends ModelAdapter<MessageEmojiBean> {
    public static final Property _id = new Property(MessageEmojiBean.class, "_id");
    public static final Property uid = new Property(MessageEmojiBean.class, "uid");
    public static final Property key = new Property(MessageEmojiBean.class, "key");
    /**
     * The array order matches the column order of the creation, compiled insert and update
     * queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, uid, key};

    public MessageEmojiBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<MessageEmojiBean> createSingleModelSaver() {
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
        // This form binds an explicit `_id` at position 1, so bindToStatement binds the id first
        // and then calls bindToInsertStatement with start = 1.
        return "INSERT INTO `MessageEmojiBean`(`_id`,`uid`,`key`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Both text columns accept null, which matches bindStringOrNull being used for uid and
        // key.
        return "CREATE TABLE IF NOT EXISTS `MessageEmojiBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `key` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageEmojiBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `_id` is absent so SQLite assigns it; a bean saved this way gets its id only after
        // updateAutoIncrement runs.
        return "INSERT INTO `MessageEmojiBean`(`uid`,`key`) VALUES (?,?)";
    }

    @Override
    public final Class<MessageEmojiBean> getModelClass() {
        return MessageEmojiBean.class;
    }

    @Override
    public final Property getProperty(String name) {
        // Names are quoted before matching, so uid and `uid` are treated the same; an unknown name
        // throws instead of returning null.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`_id`":
                return _id;
            case "`key`":
                return key;
            case "`uid`":
                return uid;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`MessageEmojiBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Four placeholders: three in SET and the id again in WHERE, which bindToUpdateStatement
        // fills at positions 1 and 4.
        return "UPDATE `MessageEmojiBean` SET `_id`=?,`uid`=?,`key`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, MessageEmojiBean messageEmojiBean) {
        // The id is written first, then the shared insert columns, so this and bindToInsertValues
        // must list the same keys as the queries.
        contentValues.put("`_id`", Integer.valueOf(messageEmojiBean.get_id()));
        bindToInsertValues(contentValues, messageEmojiBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MessageEmojiBean messageEmojiBean) {
        databaseStatement.bindLong(1, messageEmojiBean.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, MessageEmojiBean messageEmojiBean, int start) {
        // With start = 0 these fill positions 1 and 2 of the insert query; with start = 1 they fill
        // positions 2 and 3 of the compiled query.
        databaseStatement.bindStringOrNull(start + 1, messageEmojiBean.getUid());
        databaseStatement.bindStringOrNull(start + 2, messageEmojiBean.getKey());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, MessageEmojiBean messageEmojiBean) {
        contentValues.put("`uid`", messageEmojiBean.getUid());
        contentValues.put("`key`", messageEmojiBean.getKey());
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, MessageEmojiBean messageEmojiBean) {
        databaseStatement.bindLong(1, messageEmojiBean.get_id());
        bindToInsertStatement(databaseStatement, messageEmojiBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MessageEmojiBean messageEmojiBean) {
        // Binding order follows the update query exactly; a bean with _id 3 gets 3 at position 1
        // and again at 4, so the matched row keeps its id.
        databaseStatement.bindLong(1, messageEmojiBean.get_id());
        databaseStatement.bindStringOrNull(2, messageEmojiBean.getUid());
        databaseStatement.bindStringOrNull(3, messageEmojiBean.getKey());
        databaseStatement.bindLong(4, messageEmojiBean.get_id());
    }

    @Override
    public final boolean exists(MessageEmojiBean messageEmojiBean, DatabaseWrapper databaseWrapper) {
        // A bean whose _id is 0 or less counts as absent with no database read; otherwise a count
        // query on `_id` decides.
        return messageEmojiBean.get_id() > 0 && SQLite.selectCountOf().from(MessageEmojiBean.class).where(getPrimaryConditionClause(messageEmojiBean)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(MessageEmojiBean messageEmojiBean) {
        return Integer.valueOf(messageEmojiBean.get_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MessageEmojiBean messageEmojiBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(messageEmojiBean.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MessageEmojiBean messageEmojiBean) {
        // Cursor columns are looked up by bare name, and a missing or null value falls back to a
        // default.
        messageEmojiBean.set_id(cursor.getIntOrDefault("_id"));
        messageEmojiBean.setUid(cursor.getStringOrDefault("uid"));
        messageEmojiBean.setKey(cursor.getStringOrDefault("key"));
    }

    @Override
    public final MessageEmojiBean newInstance() {
        return new MessageEmojiBean();
    }

    @Override
    public final void updateAutoIncrement(MessageEmojiBean messageEmojiBean, Number number) {
        // Narrowing to int keeps only the low 32 bits of the row id passed in.
        messageEmojiBean.set_id(number.intValue());
    }
}
