/*
 * Maps ChannelFrameCacheBean objects to and from the SQLite table `ChannelFrameCacheBean` for
 * DBFlow, which calls these methods when it saves, updates, deletes or loads a bean. The static
 * Property fields let queries name columns with type checks. The SQL strings below fix the
 * placeholder order that every bind method must follow. AutoIncrementModelSaver uses exists to
 * choose between insert and update. The insert binds only the three text columns, and the new row
 * id is then written back into the bean through updateAutoIncrement.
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

public final class ChannelFrameCacheBean_Table extends ModelAdapter<ChannelFrameCacheBean> {
   public static final Property<Integer> _id;
   public static final IProperty[] ALL_COLUMN_PROPERTIES;
   public static final Property<String> fileId;
   public static final Property<String> frameJson;
   public static final Property<String> index;

   static {
      _id = new Property(ChannelFrameCacheBean.class, "_id");
      frameJson = new Property(ChannelFrameCacheBean.class, "frameJson");
      index = new Property(ChannelFrameCacheBean.class, "index");
      fileId = new Property(ChannelFrameCacheBean.class, "fileId");
      // Keeps the same order as the CREATE TABLE columns: _id, frameJson, index, fileId.
      ALL_COLUMN_PROPERTIES = new IProperty[]{_id, frameJson, index, fileId};
   }

   public ChannelFrameCacheBean_Table(DatabaseDefinition definition) {
      super(definition);
   }

   @Override
   public final ModelSaver<ChannelFrameCacheBean> createSingleModelSaver() {
      return new AutoIncrementModelSaver<>();
   }

   @Override
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   @Override
   public final Class<ChannelFrameCacheBean> getModelClass() {
      return ChannelFrameCacheBean.class;
   }

   @Override
   public final Property getProperty(String columnName) {
      // quoteIfNeeded wraps a bare name in backticks, so "index" and "`index`" reach the same
      // case. Any other name, including a column of another table, throws
      // IllegalArgumentException.
      switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`":
         return _id;
      case "`frameJson`":
         return frameJson;
      case "`index`":
         return index;
      case "`fileId`":
         return fileId;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   @Override
   public final void bindToContentValues(ContentValues values, ChannelFrameCacheBean bean) {
      // Unlike the insert values, this ContentValues form also carries _id, so it can address an
      // existing row.
      values.put("`_id`", bean.get_id());
      this.bindToInsertValues(values, bean);
   }

   @Override
   public final void bindToDeleteStatement(DatabaseStatement statement, ChannelFrameCacheBean bean) {
      statement.bindLong(1, bean.get_id());
   }

   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, ChannelFrameCacheBean bean, int start) {
      // start shifts the placeholder indexes. With start 0 these fill 1 to 3 of the three-column
      // insert query; with start 1 (from bindToStatement) they fill 2 to 4 after _id.
      statement.bindStringOrNull(start + 1, bean.getFrameJson());
      statement.bindStringOrNull(start + 2, bean.getIndex());
      statement.bindStringOrNull(start + 3, bean.getFileId());
   }

   @Override
   public final void bindToInsertValues(ContentValues values, ChannelFrameCacheBean bean) {
      values.put("`frameJson`", bean.getFrameJson());
      values.put("`index`", bean.getIndex());
      values.put("`fileId`", bean.getFileId());
   }

   @Override
   public final void bindToStatement(DatabaseStatement statement, ChannelFrameCacheBean bean) {
      // Fills the four placeholders of getCompiledStatementQuery: _id first, then the three text
      // columns through the shared insert binder.
      statement.bindLong(1, bean.get_id());
      this.bindToInsertStatement(statement, bean, 1);
   }

   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, ChannelFrameCacheBean bean) {
      // The update query has five placeholders. _id is bound twice, at 1 for the SET list and at 5
      // for the WHERE clause, so the row keeps its own id.
      statement.bindLong(1, bean.get_id());
      statement.bindStringOrNull(2, bean.getFrameJson());
      statement.bindStringOrNull(3, bean.getIndex());
      statement.bindStringOrNull(4, bean.getFileId());
      statement.bindLong(5, bean.get_id());
   }

   @Override
   public final boolean exists(ChannelFrameCacheBean bean, DatabaseWrapper wrapper) {
      // An id of 0 or less marks a bean that was never inserted, so it counts as absent without
      // running a query. Otherwise a COUNT on the primary-key clause decides.
      return bean.get_id() > 0 && SQLite.selectCountOf().from(ChannelFrameCacheBean.class).where(this.getPrimaryConditionClause(bean)).hasData(wrapper);
   }

   @Override
   public final String getAutoIncrementingColumnName() {
      return "_id";
   }

   @Override
   public final Number getAutoIncrementingId(ChannelFrameCacheBean bean) {
      return bean.get_id();
   }

   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `ChannelFrameCacheBean`(`_id`,`frameJson`,`index`,`fileId`) VALUES (?,?,?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // `index` is backtick-quoted everywhere because INDEX is an SQL keyword. The three data
      // columns are TEXT and may hold null, which bindStringOrNull writes for null fields.
      return "CREATE TABLE IF NOT EXISTS `ChannelFrameCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `frameJson` TEXT, `index` TEXT, `fileId` TEXT)";
   }

   @Override
   public final String getDeleteStatementQuery() {
      return "DELETE FROM `ChannelFrameCacheBean` WHERE `_id`=?";
   }

   @Override
   public final String getInsertStatementQuery() {
      // Leaves out _id so SQLite assigns the next AUTOINCREMENT value.
      return "INSERT INTO `ChannelFrameCacheBean`(`frameJson`,`index`,`fileId`) VALUES (?,?,?)";
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(ChannelFrameCacheBean bean) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(_id.eq(bean.get_id()));
      return clause;
   }

   @Override
   public final String getTableName() {
      return "`ChannelFrameCacheBean`";
   }

   @Override
   public final String getUpdateStatementQuery() {
      return "UPDATE `ChannelFrameCacheBean` SET `_id`=?,`frameJson`=?,`index`=?,`fileId`=? WHERE `_id`=?";
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, ChannelFrameCacheBean bean) {
      // Columns that are null fall back to the cursor defaults: 0 for _id and null for the
      // strings.
      bean.set_id(cursor.getIntOrDefault("_id"));
      bean.setFrameJson(cursor.getStringOrDefault("frameJson"));
      bean.setIndex(cursor.getStringOrDefault("index"));
      bean.setFileId(cursor.getStringOrDefault("fileId"));
   }

   @Override
   public final ChannelFrameCacheBean newInstance() {
      return new ChannelFrameCacheBean();
   }

   @Override
   public final void updateAutoIncrement(ChannelFrameCacheBean bean, Number id) {
      // Narrows the inserted row id to int, so an id above Integer.MAX_VALUE would wrap.
      bean.set_id(id.intValue());
   }
}
