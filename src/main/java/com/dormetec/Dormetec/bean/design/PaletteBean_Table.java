/*
 * Adapts PaletteBean to DBFlow by naming its two columns, binding its fields to statements and
 * content values, and reading rows back from cursors. _id is an autoincrement key, so inserts bind
 * json alone and the database assigns _id, which the saver writes back through
 * updateAutoIncrement. Update, delete and exists find the row by _id, so a model must already
 * carry its saved id.
 */
package com.dormetec.Dormetec.bean.design;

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

/**
 * This is generated code. Please do not modify. Read the documentation
 * for more information on <code>TableClass</code> and what it does.
 **/
public final class PaletteBean_Table extends ModelAdapter<PaletteBean> {

    public static final Property<Integer> _id = new Property<Integer>(PaletteBean.class, "_id");

    public static final Property<String> json = new Property<String>(PaletteBean.class, "json");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, json};

    @Override
    public final Class<PaletteBean> getModelClass() {
        return PaletteBean.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are quoted first, so both _id and `_id` match the backquoted cases; any other name
        // throws.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`": {
                return _id;
            }
            case "`json`": {
                return json;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(PaletteBean model, Number id) {
        // Receives the key SQLite generated on insert; a long id is narrowed with intValue.
        model.set_id(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(PaletteBean model) {
        return model.get_id();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PaletteBean model, int start) {
        // Binds json alone at 1 + start, matching the insert query; bindToStatement passes start 1
        // to move it after _id.
        statement.bindStringOrNull(1 + start, model.getJson());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PaletteBean model) {
        // The update query has three placeholders: _id and json for the SET list, then _id again
        // in the WHERE clause, so the row keeps its own key.
        statement.bindLong(1, model.get_id());
        statement.bindStringOrNull(2, model.getJson());
        statement.bindLong(3, model.get_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PaletteBean model) {
        statement.bindLong(1, model.get_id());
    }

    @Override
    public final void bindToContentValues(ContentValues values, PaletteBean model) {
        // _id is put here and json by bindToInsertValues, which leaves _id out so an insert from
        // content values gets a generated key.
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PaletteBean model) {
        values.put("`json`", model.getJson());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PaletteBean model) {
        // The compiled query lists _id then json, so _id takes index 1 and start becomes 1 so json
        // lands at index 2.
        int start = 0;
        statement.bindLong(1 + start, model.get_id());
        start += 1;
        bindToInsertStatement(statement, model, start);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PaletteBean model) {
        // The OrDefault reads give the type's default, such as 0 for _id, when a column is missing
        // or null.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setJson(cursor.getStringOrDefault("json"));
    }

    @Override
    public final boolean exists(PaletteBean model, DatabaseWrapper wrapper) {
        // An _id of 0 or below means no key has been assigned, so the model counts as absent
        // without a query; otherwise a count query by _id decides.
        return model.get_id() > 0 && SQLite.selectCountOf().from(PaletteBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PaletteBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    public PaletteBean_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final PaletteBean newInstance() {
        return new PaletteBean();
    }

    @Override
    public final ModelSaver<PaletteBean> createSingleModelSaver() {
        // This saver is what calls updateAutoIncrement with the inserted row's id.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<PaletteBean>();
    }


    @Override
    public final String getTableName() {
        return "`PaletteBean`";
    }


    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PaletteBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `json` TEXT)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `PaletteBean`(`_id`,`json`) VALUES (?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `PaletteBean`(`json`) VALUES (?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `PaletteBean` SET `_id`=?,`json`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PaletteBean` WHERE `_id`=?";
    }
}
