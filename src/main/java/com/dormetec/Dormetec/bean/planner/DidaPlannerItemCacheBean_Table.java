/*
 * Adapter that DBFlow uses to persist DidaPlannerItemCacheBean in its own table. It supplies the
 * table name and the SQL for create, insert, update and delete, and it binds _id, plannerId,
 * plannerItemJson and isDefault to statement positions, ContentValues and cursor columns. Saving
 * uses AutoIncrementModelSaver, which inserts without _id and then stores the new key through
 * updateAutoIncrement. The column order must stay the same across the SQL strings, the bind
 * methods and ALL_COLUMN_PROPERTIES, or values land in the wrong columns.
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

public final class DidaPlannerItemCacheBean_Table extends ModelAdapter<DidaPlannerItemCacheBean> {
    public static final Property<Integer> _id = new Property<>(DidaPlannerItemCacheBean.class, "_id");

    public static final Property<String> plannerId = new Property<>(DidaPlannerItemCacheBean.class, "plannerId");

    public static final Property<String> plannerItemJson = new Property<>(DidaPlannerItemCacheBean.class, "plannerItemJson");

    /**
     * Declared as Boolean but stored in an INTEGER column as 1 or 0.
     */
    public static final Property<Boolean> isDefault = new Property<>(DidaPlannerItemCacheBean.class, "isDefault");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, plannerId, plannerItemJson, isDefault};

    public DidaPlannerItemCacheBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<DidaPlannerItemCacheBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<DidaPlannerItemCacheBean>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<DidaPlannerItemCacheBean> getModelClass() {
        return DidaPlannerItemCacheBean.class;
    }

    /**
     * Accepts bare or backtick-quoted names because quoteIfNeeded adds the backticks; for example,
     * "isDefault" matches the fourth case. Unknown names throw IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`_id`": {
                return _id;
            }
            case "`plannerId`": {
                return plannerId;
            }
            case "`plannerItemJson`": {
                return plannerItemJson;
            }
            case "`isDefault`": {
                return isDefault;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DidaPlannerItemCacheBean model) {
        // _id goes in first, then the three other columns through bindToInsertValues.
        contentValues.put("`_id`", model.get_id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, DidaPlannerItemCacheBean model) {
        databaseStatement.bindLong(1, model.get_id());
    }

    /**
     * SQLite has no boolean type, so isDefault is bound as 1 or 0. With start 0, the three values
     * fill placeholders 1 to 3 of getInsertStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DidaPlannerItemCacheBean model, int start) {
        databaseStatement.bindStringOrNull(1 + start, model.getPlannerId());
        databaseStatement.bindStringOrNull(2 + start, model.getPlannerItemJson());
        databaseStatement.bindLong(3 + start, model.isDefault() ? 1L : 0L);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DidaPlannerItemCacheBean model) {
        contentValues.put("`plannerId`", model.getPlannerId());
        contentValues.put("`plannerItemJson`", model.getPlannerItemJson());
        // Uses the same 1/0 encoding as the statement path, so rows written either way read back
        // alike.
        contentValues.put("`isDefault`", model.isDefault() ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, DidaPlannerItemCacheBean model) {
        // Shifts the insert bindings by one after _id: _id 1, plannerId 2, plannerItemJson 3,
        // isDefault 4, matching the four placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, DidaPlannerItemCacheBean model) {
        // Positions 1 to 4 are the SET list and 5 is the WHERE key; a model with _id 3 and
        // isDefault true binds 3, plannerId, the JSON string, 1, 3.
        databaseStatement.bindLong(1, model.get_id());
        databaseStatement.bindStringOrNull(2, model.getPlannerId());
        databaseStatement.bindStringOrNull(3, model.getPlannerItemJson());
        databaseStatement.bindLong(4, model.isDefault() ? 1L : 0L);
        databaseStatement.bindLong(5, model.get_id());
    }

    @Override
    public final boolean exists(DidaPlannerItemCacheBean model, DatabaseWrapper wrapper) {
        // A non-positive _id returns false without running the count query.
        return model.get_id() > 0 && SQLite.selectCountOf().from(DidaPlannerItemCacheBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(DidaPlannerItemCacheBean model) {
        return model.get_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DidaPlannerItemCacheBean`(`_id`,`plannerId`,`plannerItemJson`,`isDefault`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // plannerId has no uniqueness rule, so several rows may share one plan id and differ only
        // by _id.
        return "CREATE TABLE IF NOT EXISTS `DidaPlannerItemCacheBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `plannerId` TEXT, `plannerItemJson` TEXT, `isDefault` INTEGER)";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DidaPlannerItemCacheBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on _id only.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DidaPlannerItemCacheBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setPlannerId(cursor.getStringOrDefault("plannerId"));
        model.setPlannerItemJson(cursor.getStringOrDefault("plannerItemJson"));
        // getBoolean is reached only when the column exists and holds a value; a missing column
        // (index -1) or NULL gives false, the same as a new model.
        int index_isDefault = cursor.getColumnIndex("isDefault");
        if (index_isDefault != -1 && !cursor.isNull(index_isDefault)) {
            model.setDefault(cursor.getBoolean(index_isDefault));
        } else {
            model.setDefault(false);
        }
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DidaPlannerItemCacheBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DidaPlannerItemCacheBean`(`plannerId`,`plannerItemJson`,`isDefault`) VALUES (?,?,?)";
    }

    @Override
    public final void updateAutoIncrement(DidaPlannerItemCacheBean model, Number id) {
        // Narrows the database key to the int _id field.
        model.set_id(id.intValue());
    }

    @Override
    public final String getTableName() {
        return "`DidaPlannerItemCacheBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DidaPlannerItemCacheBean` SET `_id`=?,`plannerId`=?,`plannerItemJson`=?,`isDefault`=? WHERE `_id`=?";
    }

    @Override
    public final DidaPlannerItemCacheBean newInstance() {
        return new DidaPlannerItemCacheBean();
    }
}
