package com.dormetec.Dormetec.bean.light;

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

public final class ChannelCurrentBean_Table extends e_2<ChannelCurrentBean> {
    public static final b<Integer> _id = new b(ChannelCurrentBean.class, "_id");
    public static final b<Integer> index = new b(ChannelCurrentBean.class, "index");

    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Static fields initialize in textual order. This array must stay after _id and index, or it
     * would contain nulls.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{_id, index};

    public ChannelCurrentBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<ChannelCurrentBean> getModelClass() {
        return ChannelCurrentBean.class;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelCurrentBean model) {
        return Integer.valueOf(model.get_id());
    }

    public final void updateAutoIncrement(ChannelCurrentBean model, Number id) {
        model.set_id(id.intValue());
    }

    public final String getTableName() {
        return "`ChannelCurrentBean`";
    }

    public final void bindToContentValues(ContentValues contentValues, ChannelCurrentBean model) {
        // This includes _id, but bindToInsertValues leaves it out so an insert gets a generated
        // key.
        contentValues.put("`_id`", Integer.valueOf(model.get_id()));
        bindToInsertValues(contentValues, model);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelCurrentBean model) {
        contentValues.put("`index`", Integer.valueOf(model.getIndex()));
    }

    public final void bindToStatement(g databaseStatement, ChannelCurrentBean model) {
        // _id takes placeholder 1, and offset 1 puts index at 2. That matches the two placeholders
        // of getCompiledStatementQuery.
        databaseStatement.d(1, model.get_id());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    public final void bindToInsertStatement(g databaseStatement, ChannelCurrentBean model, int offset) {
        // With offset 0, index fills the single placeholder of getInsertStatementQuery.
        databaseStatement.d(offset + 1, model.getIndex());
    }

    public final void bindToUpdateStatement(g databaseStatement, ChannelCurrentBean model) {
        // Placeholders 1 and 2 are the SET values and 3 is the WHERE key. The same _id goes to
        // both, so the key does not change.
        databaseStatement.d(1, model.get_id());
        databaseStatement.d(2, model.getIndex());
        databaseStatement.d(3, model.get_id());
    }

    public final void bindToDeleteStatement(g databaseStatement, ChannelCurrentBean model) {
        databaseStatement.d(1, model.get_id());
    }

    public final String getCreationQuery() {
        // index is an SQL keyword, so every query here keeps it backtick-quoted. IF NOT EXISTS
        // leaves an existing table untouched.
        return "CREATE TABLE IF NOT EXISTS `ChannelCurrentBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `index` INTEGER)";
    }

    public final l getPrimaryConditionClause(ChannelCurrentBean model) {
        l clause = l.q();
        clause.o(_id.b(Integer.valueOf(model.get_id())));
        return clause;
    }

    public final void loadFromCursor(j cursor, ChannelCurrentBean model) {
        model.set_id(cursor.C("_id"));
        model.setIndex(cursor.C("index"));
    }

    public final boolean exists(ChannelCurrentBean model, i wrapper) {
        // An _id of 0 or below counts as unsaved, and no query runs.
        return model.get_id() > 0 && n.c().b(ChannelCurrentBean.class).u(getPrimaryConditionClause(model)).i(wrapper);
    }

    public final b getProperty(String columnName) {
        String quotedName = d.b.a.a.d.c_2.n(columnName);
        // Each case is the String.hashCode of the quoted name it checks. A hash match with a
        // different name falls through to the exception.
        switch (quotedName.hashCode()) {
            case -1883231698:
                if (quotedName.equals("`index`")) {
                    return index;
                }
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    return _id;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelCurrentBean`(`index`) VALUES (?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelCurrentBean` SET `_id`=?,`index`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelCurrentBean` WHERE `_id`=?";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelCurrentBean`(`_id`,`index`) VALUES (?,?)";
    }

    public final ChannelCurrentBean newInstance() {
        return new ChannelCurrentBean();
    }

    public final c_2<ChannelCurrentBean> createSingleModelSaver() {
        return new d.b.a.a.d.g.a<>();
    }
}
