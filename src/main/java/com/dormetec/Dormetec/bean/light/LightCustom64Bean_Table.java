/*
 * Maps LightCustom64Bean to the SQLite table LightCustom64Bean, with columns _id,
 * bluetooth_address, data, index and page, in that order. It supplies the table's SQL and binds
 * model values to placeholders for insert, full insert, update and delete. It fills a model from a
 * cursor and writes the generated key back after an insert. isLast on the model has no column
 * here.
 */
package com.dormetec.Dormetec.bean.light;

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

public final class LightCustom64Bean_Table extends ModelAdapter<LightCustom64Bean> {
  /**
   * Primary Key
   */
  public static final Property _id = new Property(LightCustom64Bean.class, "_id");

  public static final Property bluetooth_address = new Property(LightCustom64Bean.class, "bluetooth_address");

  public static final Property data = new Property(LightCustom64Bean.class, "data");

  public static final Property index = new Property(LightCustom64Bean.class, "index");

  public static final Property page = new Property(LightCustom64Bean.class, "page");

  /**
   * This order (key, then the rest alphabetically) is the order every bind method and query string
   * below follows. Adding a column means changing all of them together.
   */
  public static final Property[] ALL_COLUMN_PROPERTIES = new Property[]{_id,bluetooth_address,data,index,page};

  public LightCustom64Bean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final Number getAutoIncrementingId(LightCustom64Bean model) {
    return model.get_id();
  }

  @Override
  public final String getTableName() {
    return "`LightCustom64Bean`";
  }

  @Override
  public final ModelSaver<LightCustom64Bean> createSingleModelSaver() {
    // After an insert, the key that SQLite generated is copied into the model via
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<LightCustom64Bean>();
  }

  @Override
  public final Class<LightCustom64Bean> getModelClass() {
    return LightCustom64Bean.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      LightCustom64Bean model) {
    OperatorGroup clause = OperatorGroup.clause();
      clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final Property[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final LightCustom64Bean newInstance() {
    return new LightCustom64Bean();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting is applied before the match, so both plain and backticked names resolve. Unknown
    // names throw IllegalArgumentException.
    String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
      switch (columnName) {
        case "`index`" : {
          return index;
        }
        case "`data`" : {
          return data;
        }
        case "`page`" : {
          return page;
        }
        case "`_id`" : {
          return _id;
        }
        case "`bluetooth_address`" : {
          return bluetooth_address;
        }
        default : {
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
      }
  }

  @Override
  public final void updateAutoIncrement(LightCustom64Bean model, Number id) {
    // The generated key is narrowed to int with intValue.
    model.set_id(id.intValue());
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      LightCustom64Bean model) {
    // _id is left out so that SQLite assigns it on insert. bindToContentValues adds it first when
    // a full row is needed.
    values.put("`bluetooth_address`", model.getBluetooth_address());
    values.put("`data`", model.getData());
    values.put("`index`", model.getIndex());
    values.put("`page`", model.getPage());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      LightCustom64Bean model) {
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      LightCustom64Bean model, int start) {
    // Placeholder positions are offset by start: 0 for the four-column insert query, 1 for the
    // compiled query, where slot 1 holds _id.
    statement.bindString(1 + start, model.getBluetooth_address());
    statement.bindBlob(2 + start, model.getData());
    statement.bindLong(3 + start, model.getIndex());
    statement.bindLong(4 + start, model.getPage());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      LightCustom64Bean model) {
    // _id fills slot 1 and the four data columns fill slots 2 to 5, to match
    // getCompiledStatementQuery.
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      LightCustom64Bean model) {
    // Six placeholders in total: _id and the four columns in SET (slots 1 to 5), then _id again in
    // WHERE (slot 6).
    statement.bindLong(1, model.get_id());
    statement.bindString(2, model.getBluetooth_address());
    statement.bindBlob(3, model.getData());
    statement.bindLong(4, model.getIndex());
    statement.bindLong(5, model.getPage());
    statement.bindLong(6, model.get_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      LightCustom64Bean model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public final boolean exists(LightCustom64Bean model, DatabaseWrapper wrapper) {
    // Rows with an _id of 0 or less are treated as unsaved without querying. Otherwise it runs a
    // select on _id.
    return model.get_id() > 0 && SQLite.select().from(LightCustom64Bean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LightCustom64Bean model) {
    // The OrDefault getters give defaults for missing or NULL columns instead of throwing.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
    model.setData(cursor.getBlobOrDefault("data"));
    model.setIndex(cursor.getIntOrDefault("index"));
    model.setPage(cursor.getIntOrDefault("page"));
  }

  @Override
  public final String getCreationQuery() {
    // index is an SQLite keyword, which is why every statement here wraps column names in
    // backticks. Without them the SQL would fail to parse.
    return "CREATE TABLE IF NOT EXISTS `LightCustom64Bean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bluetooth_address` TEXT, `data` BLOB, `index` INTEGER, `page` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LightCustom64Bean`(`_id`,`bluetooth_address`,`data`,`index`,`page`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LightCustom64Bean`(`bluetooth_address`,`data`,`index`,`page`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LightCustom64Bean` SET `_id`=?,`bluetooth_address`=?,`data`=?,`index`=?,`page`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LightCustom64Bean` WHERE `_id`=?";
  }
}
