/*
 * Maps DevVolumeBean objects to and from the SQLite table `DevVolumeBean` for DBFlow, binding the
 * single devVolume column and the _id key. Each bind method must match the placeholder order of
 * its SQL string. A save first asks exists. A bean with _id 0 is inserted without _id, and
 * updateAutoIncrement then stores the id that SQLite assigned. A bean with a positive _id that
 * matches a row is updated in place.
 */
package com.dormetec.Dormetec.bean.light;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DevVolumeBean_Table extends ModelAdapter<DevVolumeBean> {
   public static final Property<Integer> _id;
   public static final IProperty[] ALL_COLUMN_PROPERTIES;
   public static final Property<Integer> devVolume;

   static {
      _id = new Property(DevVolumeBean.class, "_id");
      devVolume = new Property(DevVolumeBean.class, "devVolume");
      // Keeps the same order as the CREATE TABLE columns: _id, then devVolume.
      ALL_COLUMN_PROPERTIES = new IProperty[]{_id, devVolume};
   }

   public DevVolumeBean_Table(DatabaseDefinition definition) {
      super(definition);
   }

   @Override
   public final ModelSaver<DevVolumeBean> createSingleModelSaver() {
      return new AutoIncrementModelSaver<>();
   }

   @Override
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   @Override
   public final Class<DevVolumeBean> getModelClass() {
      return DevVolumeBean.class;
   }

   @Override
   public final Property getProperty(String columnName) {
      // Names with or without backticks match alike; any name outside these two columns throws
      // IllegalArgumentException.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`":
         return _id;
      case "`devVolume`":
         return devVolume;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   @Override
   public final void bindToContentValues(ContentValues values, DevVolumeBean bean) {
      // Adds _id ahead of the insert values so the ContentValues can address an existing row.
      values.put("`_id`", bean.get_id());
      this.bindToInsertValues(values, bean);
   }

   @Override
   public final void bindToDeleteStatement(DatabaseStatement statement, DevVolumeBean bean) {
      statement.bindLong(1, bean.get_id());
   }

   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, DevVolumeBean bean, int start) {
      // With start 0 this fills placeholder 1 of the one-column insert; with start 1 from
      // bindToStatement it fills placeholder 2, after _id.
      statement.bindLong(start + 1, bean.getDevVolume());
   }

   @Override
   public final void bindToInsertValues(ContentValues values, DevVolumeBean bean) {
      values.put("`devVolume`", bean.getDevVolume());
   }

   @Override
   public final void bindToStatement(DatabaseStatement statement, DevVolumeBean bean) {
      statement.bindLong(1, bean.get_id());
      this.bindToInsertStatement(statement, bean, 1);
   }

   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, DevVolumeBean bean) {
      // Three placeholders: _id at 1 for SET, devVolume at 2, and _id again at 3 for WHERE.
      statement.bindLong(1, bean.get_id());
      statement.bindLong(2, bean.getDevVolume());
      statement.bindLong(3, bean.get_id());
   }

   @Override
   public final boolean exists(DevVolumeBean bean, DatabaseWrapper wrapper) {
      // A bean whose _id is 0 or negative counts as absent without querying. A positive id is
      // checked with a COUNT on the primary key.
      return bean.get_id() > 0 && SQLite.selectCountOf().from(DevVolumeBean.class).where(this.getPrimaryConditionClause(bean)).hasData(wrapper);
   }

   @Override
   public final String getAutoIncrementingColumnName() {
      return "_id";
   }

   @Override
   public final Number getAutoIncrementingId(DevVolumeBean bean) {
      return bean.get_id();
   }

   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `DevVolumeBean`(`_id`,`devVolume`) VALUES (?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // devVolume is an INTEGER column; the int value is widened to long by bindLong.
      return "CREATE TABLE IF NOT EXISTS `DevVolumeBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `devVolume` INTEGER)";
   }

   @Override
   public final String getDeleteStatementQuery() {
      return "DELETE FROM `DevVolumeBean` WHERE `_id`=?";
   }

   @Override
   public final String getInsertStatementQuery() {
      // Omits _id so SQLite picks the next AUTOINCREMENT key.
      return "INSERT INTO `DevVolumeBean`(`devVolume`) VALUES (?)";
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(DevVolumeBean bean) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(_id.eq(bean.get_id()));
      return clause;
   }

   @Override
   public final String getTableName() {
      return "`DevVolumeBean`";
   }

   @Override
   public final String getUpdateStatementQuery() {
      return "UPDATE `DevVolumeBean` SET `_id`=?,`devVolume`=? WHERE `_id`=?";
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, DevVolumeBean bean) {
      bean.set_id(cursor.getIntOrDefault("_id"));
      // A null column value comes back as 0 for both fields.
      bean.setDevVolume(cursor.getIntOrDefault("devVolume"));
   }

   @Override
   public final DevVolumeBean newInstance() {
      return new DevVolumeBean();
   }

   @Override
   public final void updateAutoIncrement(DevVolumeBean bean, Number id) {
      // Narrows the new row id to int, so values beyond the int range would wrap.
      bean.set_id(id.intValue());
   }
}
