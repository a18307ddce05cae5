/*
 * Maps RatingBean to the SQLite table RatingBean for DBFlow. The static Property objects name the
 * columns, and the query strings define the create, insert, update and delete SQL. The bind
 * methods fill those statements' placeholders from the model's getters, and loadFromCursor reads
 * rows back into a model. The row id auto-increments: the plain insert leaves _id out, and the new
 * id is written back through updateAutoIncrement so later update and delete calls target the right
 * row.
 */
package com.dormetec.Dormetec.bean.rating;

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

/**
 * This is generated code. Please do not modify
 */
public final class RatingBean_Table extends ModelAdapter<RatingBean> {
  /**
   * Primary Key
   */
  public static final Property<Integer> _id = new Property<Integer>(RatingBean.class, "_id");

  public static final Property<Long> time = new Property<Long>(RatingBean.class, "time");

  public static final Property<Long> state = new Property<Long>(RatingBean.class, "state");

  /**
   * The order _id, time, state matches the column order in the creation query and the compiled
   * insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, time, state};

  public RatingBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final ModelSaver<RatingBean> createSingleModelSaver() {
    // Lets the database assign _id on insert and reports it back to the model through
    // updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<RatingBean>();
  }

  @Override
  public final Class<RatingBean> getModelClass() {
    return RatingBean.class;
  }

  @Override
  public final String getTableName() {
    return "`RatingBean`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both time and `time` resolve to the time
    // property. Any other name throws IllegalArgumentException.
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`":
        return _id;
      case "`time`":
        return time;
      case "`state`":
        return state;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(RatingBean model) {
    return model.get_id();
  }

  /**
   * Narrows the Number with intValue, so an id above Integer.MAX_VALUE would wrap to a negative
   * int.
   */
  @Override
  public final void updateAutoIncrement(RatingBean model, Number id) {
    model.set_id(id.intValue());
  }

  /**
   * time and state are INTEGER columns, and SQLite stores integers in up to 64 bits, so the Java
   * long values fit without loss.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RatingBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `state` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves _id out so SQLite assigns it. With bindToInsertStatement at start 0, time binds to
    // index 1 and state to index 2.
    return "INSERT INTO `RatingBean`(`time`,`state`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes _id as the first of three placeholders, filled by bindToStatement.
    return "INSERT INTO `RatingBean`(`_id`,`time`,`state`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // _id appears in both SET and WHERE, which gives four placeholders.
    return "UPDATE `RatingBean` SET `_id`=?,`time`=?,`state`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RatingBean` WHERE `_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RatingBean model) {
    // Each OrDefault read falls back to a default value when the column is missing or null instead
    // of failing.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setTime(cursor.getLongOrDefault("time"));
    model.setState(cursor.getLongOrDefault("state"));
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, RatingBean model,
                                          int start) {
    // start shifts the placeholder indexes. With 0, time and state fill the two slots of the
    // insert query; with 1, bindToStatement has already put _id at index 1, so time goes to index
    // 2 and state to index 3.
    sqLiteStatement.bindLong(1 + start, model.getTime());
    sqLiteStatement.bindLong(2 + start, model.getState());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, RatingBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, RatingBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, RatingBean model) {
    sqLiteStatement.bindLong(1, model.get_id());
    sqLiteStatement.bindLong(2, model.getTime());
    sqLiteStatement.bindLong(3, model.getState());
    // Binds the id a second time for the WHERE clause; the SET clause rewrites _id with the same
    // value, so the key does not change.
    sqLiteStatement.bindLong(4, model.get_id());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, RatingBean model) {
    // The content values mirror the statements: this full form adds _id, while the insert form
    // below carries only time and state.
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RatingBean model) {
    values.put("`time`", model.getTime());
    values.put("`state`", model.getState());
  }

  @Override
  public final boolean exists(RatingBean model, DatabaseWrapper wrapper) {
    // A model whose _id is 0 or negative counts as absent without running a query, so a fresh
    // RatingBean, whose _id defaults to 0, is treated as new. Otherwise a COUNT query on the
    // primary key decides.
    return model.get_id() > 0 && SQLite.selectCountOf().from(RatingBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final RatingBean newInstance() {
    return new RatingBean();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RatingBean model) {
    // The key clause is a single equality on _id; exists above uses it to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }
}
