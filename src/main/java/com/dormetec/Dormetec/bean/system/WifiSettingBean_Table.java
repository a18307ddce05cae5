/*
 * Maps WifiSettingBean objects to the WifiSettingBean SQLite table for DBFlow. It builds the SQL
 * for each operation, binds userID, confg and the _id key into statements and ContentValues, and
 * fills beans from cursor rows. The Object-typed overrides only cast and forward to the typed
 * versions below. Inserts leave _id to SQLite, updateAutoIncrement stores the assigned key on the
 * bean, and update, delete and exists all match on that key. The column properties are static and
 * set once in the static block.
 */
package com.dormetec.Dormetec.bean.system;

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

public final class WifiSettingBean_Table extends ModelAdapter {
  public static final Property _id;

  public static final Property userID;

  public static final Property confg;

  /**
   * The three properties in column order (_id, userID, confg), matching the full-row insert and
   * update placeholders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES;

  public WifiSettingBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Casts and forwards; a model that is not a WifiSettingBean throws ClassCastException, as in the
   * other Object overloads.
   */
  public void bindToContentValues(ContentValues contentValues, Object model) {
    bindToContentValues(contentValues, (WifiSettingBean) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
    bindToDeleteStatement(databaseStatement, (WifiSettingBean) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int position) {
    bindToInsertStatement(databaseStatement, (WifiSettingBean) model, position);
  }

  public void bindToInsertValues(ContentValues contentValues, Object model) {
    bindToInsertValues(contentValues, (WifiSettingBean) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement databaseStatement, Object model) {
    bindToStatement(databaseStatement, (WifiSettingBean) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
    bindToUpdateStatement(databaseStatement, (WifiSettingBean) model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Returns DBFlow's auto-increment saver, which pairs with the AUTOINCREMENT _id column.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
    return exists((WifiSettingBean) model, databaseWrapper);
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
    return getAutoIncrementingId((WifiSettingBean) model);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row insert with _id first; bindToStatement fills indexes 1 to 3.
    return "INSERT INTO `WifiSettingBean`(`_id`,`userID`,`confg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Only _id is constrained, so several rows may share one userID and confg may be NULL; IF NOT
    // EXISTS keeps a repeated create from failing.
    return "CREATE TABLE IF NOT EXISTS `WifiSettingBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userID` INTEGER, `confg` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WifiSettingBean` WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so SQLite assigns it; bindToInsertStatement with position 0 fills indexes 1
    // and 2.
    return "INSERT INTO `WifiSettingBean`(`userID`,`confg`) VALUES (?,?)";
  }

  @Override
  public final Class<WifiSettingBean> getModelClass() {
    return WifiSettingBean.class;
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((WifiSettingBean) model);
  }

  public final Property getProperty(String columnName) {
    // Quotes the name so userID and `userID` both match; an unknown name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);

    switch (columnName) {
      case "`userID`":
        return userID;

      case "`confg`":
        return confg;

      case "`_id`":
        return _id;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
    }
  }

  @Override
  public final String getTableName() {
    return "`WifiSettingBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The bean's id is bound both as the new _id and in the WHERE clause, so updating a row never
    // moves its key.
    return "UPDATE `WifiSettingBean` SET `_id`=?,`userID`=?,`confg`=? WHERE `_id`=?";
  }

  @Override
  public void loadFromCursor(FlowCursor flowCursor, Object model) {
    loadFromCursor(flowCursor, (WifiSettingBean) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number number) {
    updateAutoIncrement((WifiSettingBean) model, number);
  }

  public final void bindToContentValues(ContentValues contentValues,
      WifiSettingBean wifiSettingBean) {
    // Adds _id first, then the two data columns through bindToInsertValues.
    contentValues.put("`_id`", Integer.valueOf(wifiSettingBean.get_id()));
    bindToInsertValues(contentValues, wifiSettingBean);
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      WifiSettingBean wifiSettingBean) {
    // Fills the single `_id` placeholder of the delete statement.
    databaseStatement.bindLong(1, wifiSettingBean.get_id());
  }

  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      WifiSettingBean wifiSettingBean, int position) {
    // Indexes are offsets from position: position 0 gives 1 and 2, position 1 gives 2 and 3 after
    // _id. A null confg is bound as SQL NULL.
    databaseStatement.bindLong(position + 1, wifiSettingBean.getUserID());
    databaseStatement.bindStringOrNull(position + 2, wifiSettingBean.getConfg());
  }

  public final void bindToInsertValues(ContentValues contentValues,
      WifiSettingBean wifiSettingBean) {
    contentValues.put("`userID`", Integer.valueOf(wifiSettingBean.getUserID()));
    contentValues.put("`confg`", wifiSettingBean.getConfg());
  }

  public final void bindToStatement(DatabaseStatement databaseStatement,
      WifiSettingBean wifiSettingBean) {
    // _id at index 1, then the insert binder shifted by one to match getCompiledStatementQuery.
    databaseStatement.bindLong(1, wifiSettingBean.get_id());
    bindToInsertStatement(databaseStatement, wifiSettingBean, 1);
  }

  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      WifiSettingBean wifiSettingBean) {
    // Indexes 1 to 3 follow the SET list and index 4 is the WHERE key.
    databaseStatement.bindLong(1, wifiSettingBean.get_id());
    databaseStatement.bindLong(2, wifiSettingBean.getUserID());
    databaseStatement.bindStringOrNull(3, wifiSettingBean.getConfg());
    databaseStatement.bindLong(4, wifiSettingBean.get_id());
  }

  public final boolean exists(WifiSettingBean wifiSettingBean, DatabaseWrapper databaseWrapper) {
    // An _id of 0 or below returns false without touching the database; otherwise it checks for a
    // row whose _id matches.
    return wifiSettingBean.get_id() > 0 && SQLite.selectCountOf().from(WifiSettingBean.class).where(getPrimaryConditionClause(wifiSettingBean)).hasData(databaseWrapper);
  }

  public final Number getAutoIncrementingId(WifiSettingBean wifiSettingBean) {
    return wifiSettingBean.get_id();
  }

  public final OperatorGroup getPrimaryConditionClause(WifiSettingBean wifiSettingBean) {
    // A single `_id` condition, e.g. a bean with id 3 matches only the row whose `_id` is 3.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(wifiSettingBean.get_id()));
    return clause;
  }

  public final void loadFromCursor(FlowCursor flowCursor, WifiSettingBean wifiSettingBean) {
    // Reads by column name, with the OrDefault getters falling back to a default when a column is
    // absent or NULL.
    wifiSettingBean.set_id(flowCursor.getIntOrDefault("_id"));
    wifiSettingBean.setUserID(flowCursor.getIntOrDefault("userID"));
    wifiSettingBean.setConfg(flowCursor.getStringOrDefault("confg"));
  }

  @Override
  public final WifiSettingBean newInstance() {
    return new WifiSettingBean();
  }

  public final void updateAutoIncrement(WifiSettingBean wifiSettingBean, Number number) {
    // Copies the key SQLite assigned after insert onto the bean, narrowed to int.
    wifiSettingBean.set_id(number.intValue());
  }

  static {
    // Built once at class load; the array is filled after the three properties exist.
    _id = new Property(WifiSettingBean.class, "_id");
    userID = new Property(WifiSettingBean.class, "userID");
    confg = new Property(WifiSettingBean.class, "confg");
    ALL_COLUMN_PROPERTIES = new IProperty[]{_id, userID, confg};
  }
}
