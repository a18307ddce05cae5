package com.dormetec.Dormetec.bean.design;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.r.a;
import com.raizlabs.android.dbflow.sql.language.r.b;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

import d.b.a.a.d.g.c_2;

/**
 * This is generated code. Please do not modify. Read the documentation
 * for more information on <code>TableClass</code> and what it does.
 **/
public final class PaletteBean_Table extends e_2<PaletteBean> {

    public static final b<Integer> _id = new b<Integer>(PaletteBean.class, "_id");

    public static final b<String> json = new b<String>(PaletteBean.class, "json");

    /**
     * Order matches the creation and compiled queries: _id first, then json.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{_id, json};

    @Override
    public final Class<PaletteBean> getModelClass() {
        return PaletteBean.class;
    }

    @Override
    public final b getProperty(String columnName) {
        // Names are normalized first; the cases expect backtick-quoted names, and any other name
        // throws.
        columnName = d.b.a.a.d.c_2.n(columnName);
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
        // The generated key is narrowed to int, so ids beyond the int range wrap.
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
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(g statement, PaletteBean model, int start) {
        // The insert query omits _id so the database assigns it; json goes to position 1 plus
        // start.
        statement.g(1 + start, model.getJson());
    }

    @Override
    public final void bindToUpdateStatement(g statement, PaletteBean model) {
        // Positions 1 and 3 both take the id, because the update query sets _id and also filters
        // on it.
        statement.d(1, model.get_id());
        statement.g(2, model.getJson());
        statement.d(3, model.get_id());
    }

    @Override
    public final void bindToDeleteStatement(g statement, PaletteBean model) {
        statement.d(1, model.get_id());
    }

    @Override
    public final void bindToContentValues(ContentValues values, PaletteBean model) {
        values.put("`_id`", model.get_id());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PaletteBean model) {
        values.put("`json`", model.getJson());
    }

    @Override
    public final void bindToStatement(g statement, PaletteBean model) {
        int start = 0;
        // The compiled query lists _id first, so start moves to 1 and json lands on position 2.
        statement.d(1 + start, model.get_id());
        start += 1;
        bindToInsertStatement(statement, model, start);
    }

    @Override
    public final void loadFromCursor(j cursor, PaletteBean model) {
        model.set_id(cursor.C("_id"));
        model.setJson(cursor.G("json"));
    }

    @Override
    public final boolean exists(PaletteBean model, i wrapper) {
        // An id of 0 or below counts as absent without evaluating the lookup, so unsaved models
        // never match.
        return model.get_id() > 0 && n.c().b(PaletteBean.class).u(getPrimaryConditionClause(model)).i(wrapper);
    }

    @Override
    public final l getPrimaryConditionClause(PaletteBean model) {
        l clause = l.q();
        clause.o(_id.b(model.get_id()));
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
    public final c_2<PaletteBean> createSingleModelSaver() {
        return new d.b.a.a.d.g.a<PaletteBean>();
    }


    @Override
    public final String getTableName() {
        return "`PaletteBean`";
    }


    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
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
