/*
 * DBFlow ModelAdapter that maps NotifyPicBean to the `NotifyPicBean` SQLite table, with an
 * autoincrement `_id` and six data columns for picture bytes, color, Bluetooth address, check
 * flag, index and packet_name. Fixed SQL strings are paired with bind methods that fill
 * placeholders from the model's getters in matching column order, and loadFromCursor reverses this
 * for a row. Plain inserts leave `_id` to SQLite and updateAutoIncrement copies the generated key
 * back. Update, delete and exists key on `_id`, and the boolean isCheck is stored as 1 or 0.
 */
package com.dormetec.Dormetec.bean.device;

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

public final class NotifyPicBean_Table extends ModelAdapter<NotifyPicBean> {
  public static final Property _id = new Property(NotifyPicBean.class, "_id");

  public static final Property picData = new Property(NotifyPicBean.class, "picData");

  public static final Property color = new Property(NotifyPicBean.class, "color");

  public static final Property bluetooth_address = new Property(NotifyPicBean.class, "bluetooth_address");

  public static final Property isCheck = new Property(NotifyPicBean.class, "isCheck");

  public static final Property index = new Property(NotifyPicBean.class, "index");

  public static final Property packet_name = new Property(NotifyPicBean.class, "packet_name");

  /**
   * Seven columns in creation-query order; the model's name and imageID fields have no property
   * here.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,picData,color,bluetooth_address,isCheck,index,packet_name};

  public NotifyPicBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Number getAutoIncrementingId(NotifyPicBean model) {
    return model.get_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  /**
   * quoteIfNeeded adds backticks to a bare name, so "index" and "`index`" both match; an unknown
   * name throws IllegalArgumentException.
   */
  public final Property getProperty(String columnName) {
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`picData`": {
        return picData;
      }
      case "`color`": {
        return color;
      }
      case "`bluetooth_address`": {
        return bluetooth_address;
      }
      case "`isCheck`": {
        return isCheck;
      }
      case "`index`": {
        return index;
      }
      case "`packet_name`": {
        return packet_name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Stores the row id SQLite generated after an insert; intValue keeps only the int range of that
   * Number.
   */
  @Override
  public final void updateAutoIncrement(NotifyPicBean model, Number id) {
    model.set_id(id.intValue());
  }

  /**
   * WHERE `_id` = the model's id; exists relies on this clause to find the row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(NotifyPicBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(NotifyPicBean_Table._id.eq(model.get_id()));
    return clause;
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`NotifyPicBean`";
  }

  @Override
  public final NotifyPicBean newInstance() {
    return new NotifyPicBean();
  }

  @Override
  public final ModelSaver<NotifyPicBean> createSingleModelSaver() {
    return new ModelSaver<>();
  }

  @Override
  public final Class<NotifyPicBean> getModelClass() {
    return NotifyPicBean.class;
  }

  @Override
  public final String getCreationQuery() {
    // Every identifier is backtick-quoted, which the `index` column needs because INDEX is an
    // SQLite keyword.
    return "CREATE TABLE IF NOT EXISTS `NotifyPicBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `picData` BLOB, `color` INTEGER, `bluetooth_address` TEXT, `isCheck` INTEGER, `index` INTEGER, `packet_name` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // `_id` is omitted so AUTOINCREMENT assigns it; six placeholders fill in
    // bindToInsertStatement's order with start 0.
    return "INSERT INTO `NotifyPicBean`(`picData`,`color`,`bluetooth_address`,`isCheck`,`index`,`packet_name`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: `_id` is bound as slot 1 and again as slot 8 for the WHERE, both from
    // the same getter, so the key stays unchanged.
    return "UPDATE `NotifyPicBean` SET `_id`=?,`picData`=?,`color`=?,`bluetooth_address`=?,`isCheck`=?,`index`=?,`packet_name`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NotifyPicBean` WHERE `_id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes `_id` explicitly; bindToStatement binds it to slot 1 and offsets the other six by
    // one.
    return "INSERT INTO `NotifyPicBean`(`_id`,`picData`,`color`,`bluetooth_address`,`isCheck`,`index`,`packet_name`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * Each slot is start plus a fixed position: with start 0 picData lands in 1 and packet_name in
   * 6; with start 1 they land in 2 and 7, after `_id`.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      NotifyPicBean model, int start) {
    databaseStatement.bindBlobOrNull(start + 1,  model.getPicData());

    databaseStatement.bindLong(start + 2, model.getColor());

    databaseStatement.bindStringOrNull(start + 3,  model.getBluetooth_address());

    // SQLite has no boolean type, so true is bound as 1 and false as 0.
    databaseStatement.bindLong(start + 4, model.isCheck() ? 1L : 0L);

    databaseStatement.bindLong(start + 5, model.getIndex());

    databaseStatement.bindStringOrNull(start + 6,  model.getPacket_name());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      NotifyPicBean model) {
    databaseStatement.bindLong(1, model.get_id());
  }

  /**
   * Slots 2 to 7 follow the same column order as the insert binds; slot 8 feeds the WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      NotifyPicBean model) {
    databaseStatement.bindLong(1, model.get_id());

    databaseStatement.bindBlobOrNull(2,  model.getPicData());

    databaseStatement.bindLong(3, model.getColor());

    databaseStatement.bindStringOrNull(4, model.getBluetooth_address());

    databaseStatement.bindLong(5, model.isCheck() ? 1L : 0L);

    databaseStatement.bindLong(6, model.getIndex());

    databaseStatement.bindStringOrNull(7, model.getPacket_name());

    databaseStatement.bindLong(8, model.get_id());
  }

  /**
   * Puts `_id` first and then delegates to bindToInsertValues, which on its own omits `_id` for
   * inserts.
   */
  public final void bindToContentValues(ContentValues contentValues, NotifyPicBean model) {
    contentValues.put("`_id`", model.get_id());

    bindToInsertValues(contentValues, model);
  }

  public final void bindToInsertValues(ContentValues values, NotifyPicBean model) {

    values.put("`picData`",  model.getPicData());

    values.put("`color`", model.getColor());

    values.put("`bluetooth_address`", model.getBluetooth_address());

    // Stored as integer 1 or 0 to match the statement binds above.
    values.put("`isCheck`", model.isCheck() ? 1 : 0);

    values.put("`index`", model.getIndex());

    values.put("`packet_name`", model.getPacket_name());
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, NotifyPicBean model) {
    databaseStatement.bindLong(1, model.get_id());

    bindToInsertStatement(databaseStatement, model, 1);
  }

  /**
   * Any `_id` of 0 or below counts as not saved without a query; otherwise a SELECT on the primary
   * clause decides.
   */
  @Override
  public final boolean exists(NotifyPicBean model, DatabaseWrapper wrapper) {
    return model.get_id() > 0 && SQLite
        .select()
        .from(NotifyPicBean.class)
        .where(
        getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Columns are read by name through FlowCursor's OrDefault getters, which return a default value
   * when a column is missing or null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, NotifyPicBean model) {
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setPicData(cursor.getBlobOrDefault("picData"));
    model.setColor(cursor.getIntOrDefault("color"));
    model.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
    // getColumnIndex returns -1 when the column is absent; together with a null value this falls
    // to false, so isCheck is always set explicitly.
    int indexisCheck = cursor.getColumnIndex("isCheck");
    if(indexisCheck != -1 && !cursor.isNull(indexisCheck)) {
      model.setCheck(cursor.getBoolean(indexisCheck));
    } else {
      model.setCheck(false);
    }
    model.setIndex(cursor.getIntOrDefault("index"));
    model.setPacket_name(cursor.getStringOrDefault("packet_name"));
  }
}
