/*
 * Maps the three-string translation bean to its own SQLite table for DBFlow. It provides the SQL
 * text for each operation, binds fields to numbered statement parameters or ContentValues keys,
 * and rebuilds a bean from a cursor row. Inserts omit the AUTOINCREMENT _id, and the key SQLite
 * assigns is then copied back into the bean. Each bind method's parameter order must stay aligned
 * with its query string.
 */
package com.dormetec.Dormetec.bean.baidu;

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

public final class BaiduTranslateBean_Table extends ModelAdapter<BaiduTranslateBean> {

    /**
     * Primary Key
     **/
    public static final Property _id = new Property(BaiduTranslateBean.class, "_id");
    public static final Property src = new Property(BaiduTranslateBean.class, "src");
    public static final Property dest = new Property(BaiduTranslateBean.class, "dest");
    public static final Property toLanguage = new Property(BaiduTranslateBean.class, "toLanguage");
    /**
     * Listed in table column order, matching the create statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, src, dest, toLanguage};

    public BaiduTranslateBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `BaiduTranslateBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `src` TEXT, `dest` TEXT, `toLanguage` TEXT)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Used with bindToStatement, which puts _id in parameter 1 and the three strings in
        // parameters 2 to 4.
        return "INSERT INTO `BaiduTranslateBean`(`_id`,`src`,`dest`,`toLanguage`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Used with bindToInsertStatement at start 0, which fills parameters 1 to 3 with src, dest
        // and toLanguage.
        return "INSERT INTO `BaiduTranslateBean`(`src`,`dest`,`toLanguage`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five parameters: _id and the three strings for SET, then _id once more for WHERE.
        return "UPDATE `BaiduTranslateBean` SET `_id`=?,`src`=?,`dest`=?,`toLanguage`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BaiduTranslateBean` WHERE `_id`=?";
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    @Override
    public final Class<BaiduTranslateBean> getModelClass() {
        return BaiduTranslateBean.class;
    }

    @Override
    public final String getTableName() {
        return "`BaiduTranslateBean`";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final BaiduTranslateBean newInstance() {
        return new BaiduTranslateBean();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Number getAutoIncrementingId(BaiduTranslateBean model) {
        // Returns 0 for a bean that has not been inserted or loaded.
        return model.get_id();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BaiduTranslateBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The condition tests _id only, so two beans with the same text but different ids are
        // different rows.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final void updateAutoIncrement(BaiduTranslateBean model, Number id) {
        // The assigned key is narrowed to int with intValue before it is stored.
        model.set_id(id.intValue());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, BaiduTranslateBean model, int start) {
        // With start 0, src, dest and toLanguage land at 1, 2 and 3, and with start 1 they shift
        // to 2, 3 and 4. A null string is bound as SQL NULL.
        sqLiteStatement.bindStringOrNull(1 + start, model.getSrc());
        sqLiteStatement.bindStringOrNull(2 + start, model.getDest());
        sqLiteStatement.bindStringOrNull(3 + start, model.getToLanguage());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, BaiduTranslateBean model) {
        // Adds _id before the shared values, so the map holds four entries, while
        // bindToInsertValues alone holds three.
        contentValues.put("`_id`", model.get_id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BaiduTranslateBean model) {
        values.put("`src`", model.getSrc());
        values.put("`dest`", model.getDest());
        values.put("`toLanguage`", model.getToLanguage());
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, BaiduTranslateBean model) {
        // Binding _id at 1 and then the strings with start 1 fills the four parameters of the full
        // insert.
        sqLiteStatement.bindLong(1, model.get_id());
        bindToInsertStatement(sqLiteStatement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, BaiduTranslateBean model) {
        // The delete query has a single parameter, the row's _id.
        sqLiteStatement.bindLong(1, model.get_id());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, BaiduTranslateBean model) {
        sqLiteStatement.bindLong(1, model.get_id());
        sqLiteStatement.bindStringOrNull(2, model.getSrc());
        sqLiteStatement.bindStringOrNull(3, model.getDest());
        sqLiteStatement.bindStringOrNull(4, model.getToLanguage());
        // The WHERE copy of _id must equal the SET copy, otherwise the update would target one row
        // and move it to another key.
        sqLiteStatement.bindLong(5, model.get_id());
    }

    @Override
    public final boolean exists(BaiduTranslateBean model, DatabaseWrapper wrapper) {
        // The count query runs only for a positive id, so a bean that was never saved returns
        // false at once.
        return model.get_id() > 0 && SQLite.selectCountOf()
                .from(BaiduTranslateBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, BaiduTranslateBean model) {
        // Missing or null columns fall back to defaults, 0 for _id and a default string for the
        // text fields.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setSrc(cursor.getStringOrDefault("src"));
        model.setDest(cursor.getStringOrDefault("dest"));
        model.setToLanguage(cursor.getStringOrDefault("toLanguage"));
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting the name lets callers pass toLanguage or `toLanguage` alike, and any name
        // outside the four columns throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`dest`":
                return dest;
            case "`_id`":
                return _id;
            case "`src`":
                return src;
            case "`toLanguage`":
                return toLanguage;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
