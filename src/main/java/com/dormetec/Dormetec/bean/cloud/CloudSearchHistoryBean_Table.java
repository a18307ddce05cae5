package com.dormetec.Dormetec.bean.cloud;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import d6.l_2;
import d6.o_2;

import e6.a_2;
import e6.b_2;

import h6.c_2;

import j6.g_2;
import j6.i_2;
import j6.j_2;

/**
 * Maps CloudSearchHistoryBean to its table with columns _id and history. Bind indexes follow the
 * column order in the SQL strings below.
 */
public final class CloudSearchHistoryBean_Table extends ModelAdapter<CloudSearchHistoryBean> {
  public static final b_2 _id = new b_2(CloudSearchHistoryBean.class, "_id");

  public static final b_2 history = new b_2(CloudSearchHistoryBean.class, "history");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{_id,history};

  public CloudSearchHistoryBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, CloudSearchHistoryBean model) {
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, CloudSearchHistoryBean model) {
    contentValues.put("`history`", model.getHistory());
  }

  @Override
  public void bindToStatement(g_2 statement, CloudSearchHistoryBean model) {
    statement.g(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToInsertStatement(g_2 statement, CloudSearchHistoryBean model,
      int start) {
    // history is bound as text. With start 1 it lands at index 2, after _id in the compiled
    // INSERT.
    statement.i(start + 1, model.getHistory());
  }

  @Override
  public void bindToUpdateStatement(g_2 statement, CloudSearchHistoryBean model) {
    // There are three parameters: _id and history for SET, then _id again for WHERE.
    statement.g(1, model.get_id());
    statement.i(2, model.getHistory());
    statement.g(3, model.get_id());
  }

  @Override
  public void bindToDeleteStatement(g_2 statement, CloudSearchHistoryBean model) {
    statement.g(1, model.get_id());
  }

  @Override
  public boolean exists(CloudSearchHistoryBean model, i_2 wrapper) {
    // The query is skipped for an unsaved model, whose _id is still 0. SQLite AUTOINCREMENT ids
    // start at 1.
    return model.get_id() > 0 && o_2.c().b(CloudSearchHistoryBean.class).v(getPrimaryConditionClause(model)).h(wrapper);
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
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CloudSearchHistoryBean`(`_id`,`history`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CloudSearchHistoryBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `history` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CloudSearchHistoryBean` WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // _id is left out so SQLite assigns it. updateAutoIncrement then copies the new id into the
    // model.
    return "INSERT INTO `CloudSearchHistoryBean`(`history`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CloudSearchHistoryBean` SET `_id`=?,`history`=? WHERE `_id`=?";
  }

  @Override
  public final c_2 createSingleModelSaver() {
    return new h6.a_2();
  }

  @Override
  public final void updateAutoIncrement(CloudSearchHistoryBean model, Number id) {
    // The id is narrowed to int because the model keeps _id as an int.
    model.set_id(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(CloudSearchHistoryBean model) {
    return model.get_id();
  }

  @Override
  public final l_2 getPrimaryConditionClause(CloudSearchHistoryBean model) {
    l_2 clause = l_2.q();
    clause.o(_id.b(model.get_id()));
    return clause;
  }

  @Override
  public final void loadFromCursor(j_2 cursor, CloudSearchHistoryBean model) {
    model.set_id(cursor.i("_id"));
    model.setHistory(cursor.t("history"));
  }

  @Override
  public final b_2 getProperty(String columnName) {
    columnName = com.raizlabs.android.dbflow.sql.c_2.o(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`history`": {
        return history;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
