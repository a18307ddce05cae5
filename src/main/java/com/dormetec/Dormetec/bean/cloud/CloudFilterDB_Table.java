/*
 * Maps CloudFilterDB objects to the SQLite table CloudFilterDB for DBFlow. The bind methods write
 * fields in the same column order the SQL strings use, and loadFromCursor reads them back by name.
 * Saves go through the auto-increment saver, which inserts without _id and then stores the new key
 * through updateAutoIncrement. A column added to the model needs matching changes to the
 * properties, every bind method, the query strings and getProperty.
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

public final class CloudFilterDB_Table extends ModelAdapter<CloudFilterDB> {
  public static final Property _id = new Property(CloudFilterDB.class, "_id");

  public static final Property showMode = new Property(CloudFilterDB.class, "showMode");

  public static final Property sort = new Property(CloudFilterDB.class, "sort");

  public static final Property size = new Property(CloudFilterDB.class, "size");

  public static final Property isImport = new Property(CloudFilterDB.class, "isImport");

  /**
   * Order matches the column order of the creation and full insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,showMode,sort,size,isImport};

  public CloudFilterDB_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, CloudFilterDB model) {
    // ContentValues keys are backtick-quoted to match the quoted column names in the SQL strings.
    contentValues.put("`_id`", model.get_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, CloudFilterDB model) {
    contentValues.put("`showMode`", model.getShowMode());
    contentValues.put("`sort`", model.getSort());
    contentValues.put("`size`", model.getSize());
    // SQLite has no boolean type, so the flag is stored as INTEGER 1 or 0.
    contentValues.put("`isImport`", model.isImport() ? 1 : 0);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, CloudFilterDB model) {
    statement.bindLong(1, model.get_id());
    // Passing 1 shifts the remaining four values to parameters 2 to 5, after _id, matching
    // getCompiledStatementQuery; with start 0 they fill the four parameters of
    // getInsertStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, CloudFilterDB model,
      int start) {
    statement.bindLong(start + 1, model.getShowMode());
    statement.bindLong(start + 2, model.getSort());
    statement.bindLong(start + 3, model.getSize());
    statement.bindLong(start + 4, model.isImport() ? 1L : 0L);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, CloudFilterDB model) {
    statement.bindLong(1, model.get_id());
    statement.bindLong(2, model.getShowMode());
    statement.bindLong(3, model.getSort());
    statement.bindLong(4, model.getSize());
    statement.bindLong(5, model.isImport() ? 1L : 0L);
    // _id is bound twice: parameter 1 sets it in SET and parameter 6 selects the row in WHERE, so
    // the six binds follow the six placeholders of getUpdateStatementQuery.
    statement.bindLong(6, model.get_id());
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, CloudFilterDB model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public boolean exists(CloudFilterDB model, DatabaseWrapper wrapper) {
    // An _id of 0 or less, as on an object never saved, returns false without querying; otherwise
    // a count query on the primary key decides.
    return model.get_id() > 0 && SQLite.selectCountOf().from(CloudFilterDB.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<CloudFilterDB> getModelClass() {
    return CloudFilterDB.class;
  }

  @Override
  public final String getTableName() {
    return "`CloudFilterDB`";
  }

  @Override
  public final CloudFilterDB newInstance() {
    return new CloudFilterDB();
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
    return "INSERT INTO `CloudFilterDB`(`_id`,`showMode`,`sort`,`size`,`isImport`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CloudFilterDB`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `showMode` INTEGER, `sort` INTEGER, `size` INTEGER, `isImport` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CloudFilterDB` WHERE `_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Used for the _id-less insert; it has four placeholders where getCompiledStatementQuery has
    // five.
    return "INSERT INTO `CloudFilterDB`(`showMode`,`sort`,`size`,`isImport`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CloudFilterDB` SET `_id`=?,`showMode`=?,`sort`=?,`size`=?,`isImport`=? WHERE `_id`=?";
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Inserts use the statement without _id so SQLite's AUTOINCREMENT assigns it; the new key is
    // then written back through updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
  }

  @Override
  public final void updateAutoIncrement(CloudFilterDB model, Number id) {
    // Narrows the generated key to int, since the model's _id is an int.
    model.set_id(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(CloudFilterDB model) {
    return model.get_id();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CloudFilterDB model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CloudFilterDB model) {
    // Column values are read by name, so the cursor's column order does not matter.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setShowMode(cursor.getIntOrDefault("showMode"));
    model.setSort(cursor.getIntOrDefault("sort"));
    model.setSize(cursor.getIntOrDefault("size"));
    int index_isImport = cursor.getColumnIndex("isImport");
    // A missing isImport column (index -1) or a NULL value loads as false instead of failing.
    if(index_isImport != -1 && !cursor.isNull(index_isImport)) {
      model.setImport(cursor.getBoolean(index_isImport));
    } else {
      model.setImport(false);
    }
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "sort" and "`sort`" match the backticked cases below.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`showMode`": {
        return showMode;
      }
      case "`sort`": {
        return sort;
      }
      case "`size`": {
        return size;
      }
      case "`isImport`": {
        return isImport;
      }
      default: {
        // Any name outside the five columns throws, for example a column of another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
