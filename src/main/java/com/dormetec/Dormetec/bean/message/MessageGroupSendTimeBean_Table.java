/*
 * Maps MessageGroupSendTimeBean objects to and from the SQLite table of the same name for DBFlow.
 * It supplies the CREATE, INSERT, UPDATE and DELETE SQL, binds bean fields into statements or
 * ContentValues, and reads cursor rows back into beans. The Object-typed overrides only cast and
 * forward to the typed methods further down. The _id column is an autoincrement key: the plain
 * insert leaves it out so SQLite assigns it, updateAutoIncrement copies the new key back onto the
 * bean, and exists, delete and update all match rows on it. The static Property fields are built
 * once in the static block and shared by getProperty and getAllColumnProperties.
 */
package com.dormetec.Dormetec.bean.message;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MessageGroupSendTimeBean_Table extends ModelAdapter {
  /**
   * Key column property; getPrimaryConditionClause builds its `_id` match from it.
   */
  public static final Property _id;

  public static final Property groupId;

  public static final Property msgType;

  public static final Property sendTime;

  /**
   * The four properties in table column order (_id, groupId, msgType, sendTime), the same order
   * the full-row insert and update statements use.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES;

  public MessageGroupSendTimeBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Casts and forwards; a model of any other type throws ClassCastException here and in every
   * Object-typed override below.
   */
  public void bindToContentValues(ContentValues contentValues, Object model) {
    bindToContentValues(contentValues, (MessageGroupSendTimeBean) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
    bindToDeleteStatement(databaseStatement, (MessageGroupSendTimeBean) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int position) {
    bindToInsertStatement(databaseStatement, (MessageGroupSendTimeBean) model, position);
  }

  public void bindToInsertValues(ContentValues contentValues, Object model) {
    bindToInsertValues(contentValues, (MessageGroupSendTimeBean) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement databaseStatement, Object model) {
    bindToStatement(databaseStatement, (MessageGroupSendTimeBean) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
    bindToUpdateStatement(databaseStatement, (MessageGroupSendTimeBean) model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Returns DBFlow's auto-increment saver, which pairs with the AUTOINCREMENT _id column
    // declared in getCreationQuery.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return exists((MessageGroupSendTimeBean) model, databaseWrapper);
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getAutoIncrementingId((MessageGroupSendTimeBean) model);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row insert including _id; bindToStatement fills its four placeholders with _id at index
    // 1 and the other columns shifted up by one.
    return "INSERT INTO `MessageGroupSendTimeBean`(`_id`,`groupId`,`msgType`,`sendTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated create a no-op. Only _id is constrained, so groupId may be
    // NULL and rows that repeat groupId and msgType are allowed.
    return "CREATE TABLE IF NOT EXISTS `MessageGroupSendTimeBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `groupId` TEXT, `msgType` INTEGER, `sendTime` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MessageGroupSendTimeBean` WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so SQLite picks the next key. bindToInsertStatement with position 0 fills
    // these placeholders at indexes 1 to 3.
    return "INSERT INTO `MessageGroupSendTimeBean`(`groupId`,`msgType`,`sendTime`) VALUES (?,?,?)";
  }

  @Override
  public final Class<MessageGroupSendTimeBean> getModelClass() {
    return MessageGroupSendTimeBean.class;
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((MessageGroupSendTimeBean) model);
  }

  /**
   * The name is quoted first, so both groupId and `groupId` reach the same case. Any other name,
   * including a column of another table, throws IllegalArgumentException.
   */
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);

    switch (columnName) {
      case "`sendTime`":
        return sendTime;

      case "`groupId`":
        return groupId;

      case "`_id`":
        return _id;

      case "`msgType`":
        return msgType;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
    }
  }

  @Override
  public final String getTableName() {
    return "`MessageGroupSendTimeBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Writes _id as well as the data columns and matches on _id. bindToUpdateStatement binds the
    // bean's id at both index 1 and index 5, so the key itself stays the same.
    return "UPDATE `MessageGroupSendTimeBean` SET `_id`=?,`groupId`=?,`msgType`=?,`sendTime`=? WHERE `_id`=?";
  }

  @Override
  public void loadFromCursor(FlowCursor flowCursor, Object model) {
    loadFromCursor(flowCursor, (MessageGroupSendTimeBean) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number number) {
    updateAutoIncrement((MessageGroupSendTimeBean) model, number);
  }

  public final void bindToContentValues(ContentValues contentValues, MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // Adds _id first, then lets bindToInsertValues add the other three columns, so the map ends up
    // with all four keys.
    contentValues.put("`_id`", Integer.valueOf(messageGroupSendTimeBean.get_id()));
    bindToInsertValues(contentValues, messageGroupSendTimeBean);
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // Binds only the key, the single placeholder in getDeleteStatementQuery.
    databaseStatement.bindLong(1, messageGroupSendTimeBean.get_id());
  }

  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      MessageGroupSendTimeBean messageGroupSendTimeBean, int position) {
    // Indexes are offsets from position. With position 0 they are 1, 2 and 3 for the short insert;
    // with position 1 (from bindToStatement) they are 2, 3 and 4, after _id. A null groupId is
    // bound as SQL NULL.
    databaseStatement.bindStringOrNull(position + 1, messageGroupSendTimeBean.getGroupId());
    databaseStatement.bindLong(position + 2, messageGroupSendTimeBean.getMsgType());
    databaseStatement.bindLong(position + 3, messageGroupSendTimeBean.getSendTime());
  }

  public final void bindToInsertValues(ContentValues contentValues, MessageGroupSendTimeBean messageGroupSendTimeBean) {
    contentValues.put("`groupId`", messageGroupSendTimeBean.getGroupId());
    // The int getters are boxed as Integer because ContentValues stores objects; the keys are
    // quoted the same way as getProperty's cases.
    contentValues.put("`msgType`", Integer.valueOf(messageGroupSendTimeBean.getMsgType()));
    contentValues.put("`sendTime`", Integer.valueOf(messageGroupSendTimeBean.getSendTime()));
  }

  public final void bindToStatement(DatabaseStatement databaseStatement,
      MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // Puts _id at index 1 and reuses the insert binder shifted by one, matching
    // getCompiledStatementQuery's column order.
    databaseStatement.bindLong(1, messageGroupSendTimeBean.get_id());
    bindToInsertStatement(databaseStatement, messageGroupSendTimeBean, 1);
  }

  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      MessageGroupSendTimeBean messageGroupSendTimeBean) {
    databaseStatement.bindLong(1, messageGroupSendTimeBean.get_id());
    databaseStatement.bindStringOrNull(2, messageGroupSendTimeBean.getGroupId());
    databaseStatement.bindLong(3, messageGroupSendTimeBean.getMsgType());
    databaseStatement.bindLong(4, messageGroupSendTimeBean.getSendTime());
    databaseStatement.bindLong(5, messageGroupSendTimeBean.get_id());
  }

  public final boolean exists(MessageGroupSendTimeBean messageGroupSendTimeBean,
      DatabaseWrapper databaseWrapper) {
    // An _id of 0 or below short-circuits to false without a query. Otherwise it checks whether
    // any row has that _id, so a bean with id 5 whose row was deleted also returns false.
    return messageGroupSendTimeBean.get_id() > 0 && SQLite.selectCountOf().from(MessageGroupSendTimeBean.class).where(getPrimaryConditionClause(messageGroupSendTimeBean)).hasData(databaseWrapper);
  }

  public final Number getAutoIncrementingId(MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // The int key boxed as the Number DBFlow expects.
    return messageGroupSendTimeBean.get_id();
  }

  public final OperatorGroup getPrimaryConditionClause(
      MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // A one-condition group: a bean with id 7 gives a clause matching `_id` equal to 7. exists
    // uses it, and it can serve as the key filter for other queries.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(messageGroupSendTimeBean.get_id()));
    return clause;
  }

  public final void loadFromCursor(FlowCursor flowCursor,
      MessageGroupSendTimeBean messageGroupSendTimeBean) {
    // Columns are read by name, so their order in the cursor does not matter. The OrDefault
    // getters fall back to a default value when a column is missing or NULL instead of failing.
    messageGroupSendTimeBean.set_id(flowCursor.getIntOrDefault("_id"));
    messageGroupSendTimeBean.setGroupId(flowCursor.getStringOrDefault("groupId"));
    messageGroupSendTimeBean.setMsgType(flowCursor.getIntOrDefault("msgType"));
    messageGroupSendTimeBean.setSendTime(flowCursor.getIntOrDefault("sendTime"));
  }

  @Override
  public final MessageGroupSendTimeBean newInstance() {
    return new MessageGroupSendTimeBean();
  }

  public final void updateAutoIncrement(MessageGroupSendTimeBean messageGroupSendTimeBean,
      Number number) {
    // Stores the key SQLite assigned after an insert, narrowed with intValue, so later update,
    // delete and exists calls target that row.
    messageGroupSendTimeBean.set_id(number.intValue());
  }

  static {
    // Runs once when the class loads, before any instance method reads these fields.
    // ALL_COLUMN_PROPERTIES is filled last because it needs the four properties already assigned.
    _id = new Property(MessageGroupSendTimeBean.class, "_id");
    groupId = new Property(MessageGroupSendTimeBean.class, "groupId");
    msgType = new Property(MessageGroupSendTimeBean.class, "msgType");
    sendTime = new Property(MessageGroupSendTimeBean.class, "sendTime");
    ALL_COLUMN_PROPERTIES = new IProperty[]{_id, groupId, msgType, sendTime};
  }
}
