package com.dormetec.Dormetec.bean.rating;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.r.a;
import com.raizlabs.android.dbflow.sql.language.r.b;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

import d.b.a.a.d.g.c_2;

/**
 * This is generated code. Please do not modify
 */
public final class RatingBean_Table extends e_2<RatingBean> {
  /**
   * Primary Key
   */
  public static final b<Integer> _id = new b<Integer>(RatingBean.class, "_id");

  public static final b<Long> time = new b<Long>(RatingBean.class, "time");

  public static final b<Long> state = new b<Long>(RatingBean.class, "state");

  /**
   * Order matches the columns in the creation query: _id, time, state.
   */
  public static final a[] ALL_COLUMN_PROPERTIES = new a[]{_id, time, state};

  public RatingBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final c_2<RatingBean> createSingleModelSaver() {
    return new d.b.a.a.d.g.a<RatingBean>();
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
  public final a[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final b getProperty(String columnName) {
    // Case labels include backticks, the same quoted form used in the SQL; any other name throws.
    switch (d.b.a.a.d.c_2.n(columnName)) {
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

  @Override
  public final void updateAutoIncrement(RatingBean model, Number id) {
    // Narrowed with intValue, so a key above Integer.MAX_VALUE would wrap to a negative id.
    model.set_id(id.intValue());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RatingBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `state` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so SQLite's AUTOINCREMENT assigns it; bindToInsertStatement fills these two
    // slots.
    return "INSERT INTO `RatingBean`(`time`,`state`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Names _id explicitly; bindToStatement fills all three slots.
    return "INSERT INTO `RatingBean`(`_id`,`time`,`state`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RatingBean` SET `_id`=?,`time`=?,`state`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RatingBean` WHERE `_id`=?";
  }

  @Override
  public final void loadFromCursor(j cursor, RatingBean model) {
    model.set_id(cursor.C("_id"));
    model.setTime(cursor.E("time"));
    model.setState(cursor.E("state"));
  }

  @Override
  public final void bindToInsertStatement(g sqLiteStatement, RatingBean model,
                                          int start) {
    sqLiteStatement.d(1 + start, model.getTime());
    sqLiteStatement.d(2 + start, model.getState());
  }

  @Override
  public final void bindToStatement(g sqLiteStatement, RatingBean model) {
    // _id takes slot 1, so the insert values shift by start=1: time goes to slot 2 and state to
    // slot 3, matching the compiled query.
    sqLiteStatement.d(1, model.get_id());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(g sqLiteStatement, RatingBean model) {
    sqLiteStatement.d(1, model.get_id());
  }

  @Override
  public final void bindToUpdateStatement(g sqLiteStatement, RatingBean model) {
    sqLiteStatement.d(1, model.get_id());
    sqLiteStatement.d(2, model.getTime());
    sqLiteStatement.d(3, model.getState());
    // Slot 4 is the WHERE key; slot 1 rewrites _id with the same value.
    sqLiteStatement.d(4, model.get_id());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, RatingBean model) {
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RatingBean model) {
    values.put("`time`", model.getTime());
    values.put("`state`", model.getState());
  }

  @Override
  public final boolean exists(RatingBean model, i wrapper) {
    // A non-positive _id means the row was never inserted, so no query runs and the result is
    // false.
    return model.get_id() > 0 && n.c().b(RatingBean.class).u(getPrimaryConditionClause(model)).i(wrapper);
  }

  @Override
  public final RatingBean newInstance() {
    return new RatingBean();
  }

  @Override
  public final l getPrimaryConditionClause(RatingBean model) {
    l clause = l.q();
    clause.o(_id.b(model.get_id()));
    return clause;
  }
}
