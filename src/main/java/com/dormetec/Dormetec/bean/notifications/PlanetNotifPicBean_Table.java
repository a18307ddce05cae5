/*
 * Maps PlanetNotifPicBean objects to a DBFlow SQLite table with an autoincrement _id and two
 * integer columns, color and index. The query strings at the bottom fix the placeholder order, and
 * each bind method fills those placeholders in the same order. Inserts skip _id so the database
 * assigns it, while the compiled insert and the update include it. Update and delete match rows on
 * _id.
 */
package com.dormetec.Dormetec.bean.notifications;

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

public final class PlanetNotifPicBean_Table extends ModelAdapter<PlanetNotifPicBean> {
    public static final Property<Integer> _id = new Property(PlanetNotifPicBean.class, "_id");
    public static final Property<Integer> color = new Property(PlanetNotifPicBean.class, "color");
    public static final Property<Integer> index = new Property(PlanetNotifPicBean.class, "index");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, color, index};

    public PlanetNotifPicBean_Table(DatabaseDefinition definition) {
        super(definition);
    }

    /**
     * Quotes the name first, so both color and `color` resolve. Any other name, including one from
     * a different table, throws IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        int column = -1;
        // Branches on the quoted string's hash to pick a case, then checks equality inside it,
        // because different strings can share a hash. A match sets column to the property's
        // position in ALL_COLUMN_PROPERTIES.
        switch(quotedName.hashCode()) {
            case -2053835331:
                if (quotedName.equals("`color`")) {
                    column = 1;
                }
                break;
            case -1883231698:
                if (quotedName.equals("`index`")) {
                    column = 2;
                }
                break;
            case 91592262:
                if (quotedName.equals("`_id`")) {
                    column = 0;
                }
        }

        switch(column) {
            case 0:
                return _id;
            case 1:
                return color;
            case 2:
                return index;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * exists treats 0 or less as an unsaved model.
     */
    public final Number getAutoIncrementingId(PlanetNotifPicBean model) {
        return model.get_id();
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * With start 0 this fills the two slots of getInsertStatementQuery. bindToStatement passes 1,
     * so color and index land in slots 2 and 3 after _id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, PlanetNotifPicBean model, int start) {
        statement.bindLong(1 + start, (long)model.getColor());
        statement.bindLong(2 + start, (long)model.getIndex());
    }

    public final boolean exists(PlanetNotifPicBean model, DatabaseWrapper wrapper) {
        // An _id of 0 or less short-circuits to false without running a query.
        return model.get_id() > 0 && SQLite.selectCountOf().from(PlanetNotifPicBean.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Slot order follows getUpdateStatementQuery: _id sets itself in slot 1, color and index fill
     * 2 and 3, and _id again fills the WHERE slot 4.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, PlanetNotifPicBean model) {
        statement.bindLong(1, (long)model.get_id());
        statement.bindLong(2, (long)model.getColor());
        statement.bindLong(3, (long)model.getIndex());
        statement.bindLong(4, (long)model.get_id());
    }

    public final void bindToContentValues(ContentValues contentValues, PlanetNotifPicBean model) {
        contentValues.put("`_id`", model.get_id());
        this.bindToInsertValues(contentValues, model);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, PlanetNotifPicBean model) {
        statement.bindLong(1, (long)model.get_id());
    }

    public final void bindToInsertValues(ContentValues contentValues, PlanetNotifPicBean model) {
        contentValues.put("`color`", model.getColor());
        contentValues.put("`index`", model.getIndex());
    }

    public final void bindToStatement(DatabaseStatement statement, PlanetNotifPicBean model) {
        statement.bindLong(1, (long)model.get_id());
        this.bindToInsertStatement(statement, model, 1);
    }

    /**
     * Copies the database-assigned key into the model, narrowing it with intValue; a key beyond
     * the int range would wrap.
     */
    public final void updateAutoIncrement(PlanetNotifPicBean model, Number id) {
        model.set_id(id.intValue());
    }

    public final ModelSaver<PlanetNotifPicBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    public final OperatorGroup getPrimaryConditionClause(PlanetNotifPicBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    public final Class<PlanetNotifPicBean> getModelClass() {
        return PlanetNotifPicBean.class;
    }

    /**
     * Each column read falls back to a default value when the column is absent or NULL, instead of
     * failing.
     */
    public final void loadFromCursor(FlowCursor cursor, PlanetNotifPicBean model) {
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setColor(cursor.getIntOrDefault("color"));
        model.setIndex(cursor.getIntOrDefault("index"));
    }

    public final String getCreationQuery() {
        // Column names are backticked in every statement, which also keeps index, an SQL keyword,
        // usable as a column name.
        return "CREATE TABLE IF NOT EXISTS `PlanetNotifPicBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER, `index` INTEGER)";
    }

    public final String getTableName() {
        return "`PlanetNotifPicBean`";
    }

    public final PlanetNotifPicBean newInstance() {
        return new PlanetNotifPicBean();
    }

    public final String getInsertStatementQuery() {
        // _id is left out so SQLite assigns it. getCompiledStatementQuery is the variant that
        // writes _id explicitly.
        return "INSERT INTO `PlanetNotifPicBean`(`color`,`index`) VALUES (?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PlanetNotifPicBean` WHERE `_id`=?";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `PlanetNotifPicBean` SET `_id`=?,`color`=?,`index`=? WHERE `_id`=?";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `PlanetNotifPicBean`(`_id`,`color`,`index`) VALUES (?,?,?)";
    }
}
