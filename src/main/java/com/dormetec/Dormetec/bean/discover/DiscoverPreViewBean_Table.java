/*
 * Maps DiscoverPreViewBean to the SQLite table DiscoverPreViewBean, with columns _id, deviceType
 * and data. It supplies the CREATE, INSERT, UPDATE and DELETE statements and binds the model's
 * fields to their placeholders, in the same column order every time. It reads rows back through
 * loadFromCursor. Inserts leave out _id so that SQLite assigns it, and updateAutoIncrement then
 * copies the new key back into the model.
 */
package com.dormetec.Dormetec.bean.discover;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DiscoverPreViewBean_Table extends ModelAdapter<DiscoverPreViewBean> {
  /**
   * Primary Key
   */
  public static final Property _id = new Property(DiscoverPreViewBean.class, "_id");

  public static final Property deviceType = new Property(DiscoverPreViewBean.class, "deviceType");

  public static final Property data = new Property(DiscoverPreViewBean.class, "data");

  /**
   * The order here matches the column order used by the compiled statement: _id, then deviceType,
   * then data.
   */
  public static final Property[] ALL_COLUMN_PROPERTIES = new Property[]{_id,deviceType,data};

  public DiscoverPreViewBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(DiscoverPreViewBean model) {
    return model.get_id();
  }

  @Override
  public final String getTableName() {
    return "`DiscoverPreViewBean`";
  }

  @Override
  public final ModelSaver<DiscoverPreViewBean> createSingleModelSaver() {
    // This saver handles rows whose key is generated: after an insert it writes the new id back
    // through updateAutoIncrement.
    return new AutoIncrementModelSaver<DiscoverPreViewBean>();
  }

  @Override
  public final Class<DiscoverPreViewBean> getModelClass() {
    return DiscoverPreViewBean.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      DiscoverPreViewBean model) {
    OperatorGroup clause = OperatorGroup.clause();
      clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final Property[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final DiscoverPreViewBean newInstance() {
    return new DiscoverPreViewBean();
  }

  @Override
  public final Property getProperty(String name) {
    // The name is wrapped in backticks if needed, so "data" and "`data`" both match. Any other
    // name throws.
    String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
      switch (columnName) {
        case "`deviceType`" : {
          return deviceType;
        }
        case "`data`" : {
          return data;
        }
        case "`_id`" : {
          return _id;
        }
        default : {
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
      }
  }

  @Override
  public final void updateAutoIncrement(DiscoverPreViewBean model, Number id) {
    // The key is narrowed to int, so ids above Integer.MAX_VALUE would wrap around.
    model.set_id(id.intValue());
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      DiscoverPreViewBean model) {
    // _id is left out here so that an insert lets AUTOINCREMENT choose the key.
    values.put("`deviceType`", model.getDeviceType());
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      DiscoverPreViewBean model) {
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      DiscoverPreViewBean model, int start) {
    // start moves the placeholders along. With start 0 these fill the two placeholders of the
    // insert query, and with start 1 they fill slots 2 and 3 after _id.
    statement.bindLong(1 + start, model.getDeviceType());
    statement.bindBlob(2 + start, model.getData());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      DiscoverPreViewBean model) {
    statement.bindLong(1, model.get_id());
    // Binds _id to slot 1 and then the rest from slot 2, to match the three-column compiled query.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      DiscoverPreViewBean model) {
    // The update has four placeholders. _id is bound both in SET (slot 1) and in WHERE (slot 4),
    // so the row is rewritten under its own key.
    statement.bindLong(1, model.get_id());
    statement.bindLong(2, model.getDeviceType());
    statement.bindBlob(3, model.getData());
    statement.bindLong(4, model.get_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      DiscoverPreViewBean model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public final boolean exists(DiscoverPreViewBean model,
      DatabaseWrapper wrapper) {
    // An id of 0 or less counts as never saved, and no query is run for it. Otherwise it checks
    // whether a row with this _id exists.
    return model.get_id() > 0 && SQLite.select().from(DiscoverPreViewBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DiscoverPreViewBean model) {
    // getIntOrDefault and getBlobOrDefault fall back to a default when the column is missing or
    // NULL, so a partial cursor does not throw.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setDeviceType(cursor.getIntOrDefault("deviceType"));
    model.setData(cursor.getBlobOrDefault("data"));
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DiscoverPreViewBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceType` INTEGER, `data` BLOB)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DiscoverPreViewBean`(`_id`,`deviceType`,`data`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DiscoverPreViewBean`(`deviceType`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DiscoverPreViewBean` SET `_id`=?,`deviceType`=?,`data`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DiscoverPreViewBean` WHERE `_id`=?";
  }
}
