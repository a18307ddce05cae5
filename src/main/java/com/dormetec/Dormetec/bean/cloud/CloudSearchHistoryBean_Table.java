/*
 * Maps CloudSearchHistoryBean objects to the SQLite table CloudSearchHistoryBean for DBFlow, with
 * an auto-increment _id and a TEXT history column. Its bind methods fill placeholders in the order
 * of the SQL strings below, and loadFromCursor rebuilds an object by column name. Saves go through
 * the auto-increment saver, which leaves _id out of inserts and writes the new key back through
 * updateAutoIncrement.
 */
package com.dormetec.Dormetec.bean.cloud;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CloudSearchHistoryBean_Table extends ModelAdapter<CloudSearchHistoryBean> {
  public static final Property _id = new Property(CloudSearchHistoryBean.class, "_id");

  public static final Property history = new Property(CloudSearchHistoryBean.class, "history");

  /**
   * Order matches the creation and full insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,history};

  public CloudSearchHistoryBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, CloudSearchHistoryBean model) {
    // Keys keep the backticks of the quoted column names.
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, CloudSearchHistoryBean model) {
    contentValues.put("`history`", model.getHistory());
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, CloudSearchHistoryBean model) {
    statement.bindLong(1, model.get_id());
    // Start 1 puts history at parameter 2 after _id, as in getCompiledStatementQuery; start 0 puts
    // it at parameter 1 of the one-placeholder getInsertStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, CloudSearchHistoryBean model,
      int start) {
    // A null history is bound as SQL NULL rather than throwing.
    statement.bindStringOrNull(start + 1, model.getHistory());
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, CloudSearchHistoryBean model) {
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2, model.getHistory());
    // _id is bound both as the SET value and, at parameter 3, as the WHERE key.
    statement.bindLong(3, model.get_id());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, CloudSearchHistoryBean model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public boolean exists(CloudSearchHistoryBean model, DatabaseWrapper wrapper) {
    // Objects with _id 0 or below count as new and skip the query.
    return model.get_id() > 0 && SQLite.selectCountOf().from(CloudSearchHistoryBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<CloudSearchHistoryBean> getModelClass() {
    return CloudSearchHistoryBean.class;
  }

  @Override
  public final String getTableName() {
    return "`CloudSearchHistoryBean`";
  }

  @Override
  public final CloudSearchHistoryBean newInstance() {
    return new CloudSearchHistoryBean();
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
    // Full insert with two placeholders, bound by bindToStatement, which includes a preset _id.
    return "INSERT INTO `CloudSearchHistoryBean`(`_id`,`history`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // history has no NOT NULL constraint, so a null history is accepted.
    return "CREATE TABLE IF NOT EXISTS `CloudSearchHistoryBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `history` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CloudSearchHistoryBean` WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // No _id here, so SQLite's AUTOINCREMENT chooses the key.
    return "INSERT INTO `CloudSearchHistoryBean`(`history`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CloudSearchHistoryBean` SET `_id`=?,`history`=? WHERE `_id`=?";
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
  }

  @Override
  public final void updateAutoIncrement(CloudSearchHistoryBean model, Number id) {
    // The generated key is narrowed to the int _id.
    model.set_id(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(CloudSearchHistoryBean model) {
    return model.get_id();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CloudSearchHistoryBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary-key clause used by exists, update and delete matches on _id alone.
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CloudSearchHistoryBean model) {
    model.set_id(cursor.getIntOrDefault("_id"));
    // Both fields are read by column name, independent of the cursor's column order.
    model.setHistory(cursor.getStringOrDefault("history"));
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets "history" and "`history`" both match.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`history`": {
        return history;
      }
      default: {
        // Only _id and history are valid; any other name throws.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
