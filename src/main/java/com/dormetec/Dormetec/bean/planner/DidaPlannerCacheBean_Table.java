/*
 * Adapter that DBFlow uses to persist DidaPlannerCacheBean. It names the table and columns, holds
 * the SQL for create, insert, update and delete, and binds model fields to statement positions or
 * ContentValues. Saving uses AutoIncrementModelSaver, which inserts without _id and then writes
 * the new key back through updateAutoIncrement. The column order _id, devId, plannerJson must
 * match across the SQL strings, the bind methods and ALL_COLUMN_PROPERTIES.
 */
package com.dormetec.Dormetec.bean.planner;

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

public final class DidaPlannerCacheBean_Table extends ModelAdapter<DidaPlannerCacheBean> {
    public static final Property<Integer> _id = new Property<>(DidaPlannerCacheBean.class, "_id");

    public static final Property<String> devId = new Property<>(DidaPlannerCacheBean.class, "devId");

    public static final Property<String> plannerJson = new Property<>(DidaPlannerCacheBean.class, "plannerJson");

    /**
     * Order matches the table's column order.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, devId, plannerJson};

    public DidaPlannerCacheBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<DidaPlannerCacheBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<DidaPlannerCacheBean>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<DidaPlannerCacheBean> getModelClass() {
        return DidaPlannerCacheBean.class;
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so "devId" and "`devId`" both resolve to the
     * same property; any other name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`_id`": {
                return _id;
            }
            case "`devId`": {
                return devId;
            }
            case "`plannerJson`": {
                return plannerJson;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DidaPlannerCacheBean model) {
        // _id goes in first, then the remaining columns through bindToInsertValues, so the insert
        // binding and the full binding share one list of columns.
        contentValues.put("`_id`", model.get_id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, DidaPlannerCacheBean model) {
        // Binds the single placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.get_id());
    }

    /**
     * start shifts the positions. With 0, devId and plannerJson fill the two placeholders of
     * getInsertStatementQuery; with 1, they fill positions 2 and 3.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DidaPlannerCacheBean model, int start) {
        databaseStatement.bindStringOrNull(1 + start, model.getDevId());
        databaseStatement.bindStringOrNull(2 + start, model.getPlannerJson());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DidaPlannerCacheBean model) {
        contentValues.put("`devId`", model.getDevId());
        contentValues.put("`plannerJson`", model.getPlannerJson());
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, DidaPlannerCacheBean model) {
        // _id takes position 1 and the rest shift by one, matching the three placeholders of
        // getCompiledStatementQuery: _id 1, devId 2, plannerJson 3.
        databaseStatement.bindLong(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, DidaPlannerCacheBean model) {
        // Positions 1 to 3 are the SET values and 4 is the WHERE key, so _id is bound twice; for
        // _id 7 the statement rewrites row 7 and keeps its id of 7.
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindStringOrNull(2, model.getDevId());
        databaseStatement.bindStringOrNull(3, model.getPlannerJson());
        databaseStatement.bindLong(4, model.get_id());
    }

    @Override
    public final boolean exists(DidaPlannerCacheBean model, DatabaseWrapper wrapper) {
        // An _id of 0 or less short-circuits to false without a query, so an unsaved model counts
        // as absent without touching the database.
        return model.get_id() > 0 && SQLite.selectCountOf().from(DidaPlannerCacheBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(DidaPlannerCacheBean model) {
        return model.get_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DidaPlannerCacheBean`(`_id`,`devId`,`plannerJson`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on _id lets SQLite assign the key; devId and plannerJson are TEXT columns
        // that may hold NULL.
        return "CREATE TABLE IF NOT EXISTS `DidaPlannerCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `devId` TEXT, `plannerJson` TEXT)";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DidaPlannerCacheBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by _id alone; devId is not part of the key, so several rows can
        // share one device id.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DidaPlannerCacheBean model) {
        // getIntOrDefault and getStringOrDefault return 0 and null when a column is absent or
        // NULL.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setDevId(cursor.getStringOrDefault("devId"));
        model.setPlannerJson(cursor.getStringOrDefault("plannerJson"));
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DidaPlannerCacheBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DidaPlannerCacheBean`(`devId`,`plannerJson`) VALUES (?,?)";
    }

    @Override
    public final void updateAutoIncrement(DidaPlannerCacheBean model, Number id) {
        // Narrows the database key to int, because _id is an int field.
        model.set_id(id.intValue());
    }

    @Override
    public final String getTableName() {
        return "`DidaPlannerCacheBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DidaPlannerCacheBean` SET `_id`=?,`devId`=?,`plannerJson`=? WHERE `_id`=?";
    }

    @Override
    public final DidaPlannerCacheBean newInstance() {
        return new DidaPlannerCacheBean();
    }
}
