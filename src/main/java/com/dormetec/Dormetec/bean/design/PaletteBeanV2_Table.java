/*
 * DBFlow ModelAdapter that maps PaletteBeanV2 to the `PaletteBeanV2` SQLite table, which has an
 * autoincrement `_id` plus `json` TEXT and `UserID` INTEGER columns. It supplies fixed SQL
 * strings, and the bind methods fill their placeholders from the model's getters in the same
 * column order, while loadFromCursor fills a model back from a row. Plain inserts leave `_id` out
 * so SQLite assigns it, and updateAutoIncrement then writes the new key into the model. Update,
 * delete and exists all locate the row by the model's current `_id`.
 */
package com.dormetec.Dormetec.bean.design;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PaletteBeanV2_Table extends ModelAdapter<PaletteBeanV2> {
  /**
   * Column handles used to build typed queries; each name must match a column in getCreationQuery
   * or lookups by getProperty fail.
   */
  public static final Property _id = new Property(PaletteBeanV2.class, "_id");

  public static final Property json = new Property(PaletteBeanV2.class, "json");

  public static final Property UserID = new Property(PaletteBeanV2.class, "UserID");

  /**
   * Same order as the columns in the creation and compiled-insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,json,UserID};

  public PaletteBeanV2_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Number getAutoIncrementingId(PaletteBeanV2 model) {
    return model.get_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so "json" and "`json`" both resolve here; any
   * other name throws IllegalArgumentException.
   */
  public final Property getProperty(String columnName) {
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`json`": {
        return json;
      }
      case "`UserID`": {
        return UserID;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Called after an insert to store the row id SQLite generated; intValue keeps only the int range
   * of that Number.
   */
  @Override
  public final void updateAutoIncrement(PaletteBeanV2 model, Number id) {
    model.set_id(id.intValue());
  }

  /**
   * Builds WHERE `_id` = model's id, which exists uses and which identifies the row for this
   * model.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PaletteBeanV2 model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(PaletteBeanV2_Table._id.eq(model.get_id()));
    return clause;
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`PaletteBeanV2`";
  }

  @Override
  public final PaletteBeanV2 newInstance() {
    return new PaletteBeanV2();
  }

  @Override
  public final ModelSaver<PaletteBeanV2> createSingleModelSaver() {
    return new ModelSaver<>();
  }

  @Override
  public final Class<PaletteBeanV2> getModelClass() {
    return PaletteBeanV2.class;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PaletteBeanV2`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `json` TEXT, `UserID` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // `_id` is omitted so AUTOINCREMENT assigns it; placeholder 1 is json and 2 is UserID,
    // matching bindToInsertStatement with start 0.
    return "INSERT INTO `PaletteBeanV2`(`json`,`UserID`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Four placeholders: the model's `_id` is bound both as the new value (1) and in the WHERE
    // (4), so the key itself does not change.
    return "UPDATE `PaletteBeanV2` SET `_id`=?,`json`=?,`UserID`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PaletteBeanV2` WHERE `_id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the plain insert this writes `_id` explicitly; bindToStatement fills slot 1 with it
    // and shifts the remaining binds by one.
    return "INSERT INTO `PaletteBeanV2`(`_id`,`json`,`UserID`) VALUES (?,?,?)";
  }

  /**
   * start is an offset added to each slot: with 0, json goes to 1 and UserID to 2; with 1, as
   * bindToStatement passes, they go to 2 and 3 after `_id`.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      PaletteBeanV2 model, int start) {
    databaseStatement.bindStringOrNull(start + 1,  model.getJson());

    databaseStatement.bindLong(start + 2, model.getUserID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      PaletteBeanV2 model) {
    databaseStatement.bindLong(1, model.get_id());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      PaletteBeanV2 model) {
    databaseStatement.bindLong(1, model.get_id());

    databaseStatement.bindStringOrNull(2, model.getJson());

    databaseStatement.bindLong(3, model.getUserID());

    databaseStatement.bindLong(4, model.get_id());
  }

  /**
   * Adds `_id` first and then reuses bindToInsertValues, which on its own leaves `_id` out for
   * inserts.
   */
  public final void bindToContentValues(ContentValues contentValues, PaletteBeanV2 model) {
    contentValues.put("`_id`", model.get_id());

    bindToInsertValues(contentValues, model);
  }

  public final void bindToInsertValues(ContentValues values, PaletteBeanV2 model) {

    values.put("`json`", model.getJson());

    values.put("`UserID`", model.getUserID());
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, PaletteBeanV2 model) {
    databaseStatement.bindLong(1, model.get_id());

    bindToInsertStatement(databaseStatement, model, 1);
  }

  /**
   * A model whose `_id` is 0 or negative is reported as absent without touching the database;
   * otherwise a SELECT on the primary clause decides.
   */
  @Override
  public final boolean exists(PaletteBeanV2 model, DatabaseWrapper wrapper) {
    return model.get_id() > 0 && SQLite
        .select()
        .from(PaletteBeanV2.class)
        .where(
        getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Reads columns by name through FlowCursor's OrDefault getters, which fall back to a default
   * value when a column is missing or null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PaletteBeanV2 model) {
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setJson(cursor.getStringOrDefault("json"));
    model.setUserID(cursor.getIntOrDefault("UserID"));
  }
}
