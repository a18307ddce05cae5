/*
 * Maps PixelLayerDBBean to a SQLite table for DBFlow by supplying the create, insert, update and
 * delete SQL, binding model fields to statement parameters or ContentValues, and reading rows back
 * from a cursor. The _id column is AUTOINCREMENT, so the plain insert leaves it out and the key
 * SQLite assigns is written back through updateAutoIncrement. Parameter positions in each bind
 * method must match the column order of its query string, so a column change means editing both.
 */
package com.dormetec.Dormetec.bean;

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

public final class PixelLayerDBBean_Table extends ModelAdapter<PixelLayerDBBean> {

    /**
     * Primary Key
     **/
    public static final Property _id = new Property(PixelLayerDBBean.class, "_id");
    @SuppressWarnings("unchecked")
    public static final Property pixelBeanId = new Property(PixelLayerDBBean.class, "pixelBeanId");
    @SuppressWarnings("unchecked")
    public static final Property layerDBData = new Property(PixelLayerDBBean.class, "layerDBData");
    /**
     * Same order as the columns in the create and full insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, pixelBeanId, layerDBData};

    public PixelLayerDBBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PixelLayerDBBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `pixelBeanId` INTEGER, `layerDBData` BLOB)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Full insert including _id, and bindToStatement fills its three parameters with _id
        // first.
        return "INSERT INTO `PixelLayerDBBean`(`_id`,`pixelBeanId`,`layerDBData`) VALUES (?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves _id out so SQLite assigns the key, and bindToInsertStatement with start 0 fills
        // its two parameters.
        return "INSERT INTO `PixelLayerDBBean`(`pixelBeanId`,`layerDBData`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Takes four parameters: the three column values, then _id again for the WHERE clause.
        return "UPDATE `PixelLayerDBBean` SET `_id`=?,`pixelBeanId`=?,`layerDBData`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PixelLayerDBBean` WHERE `_id`=?";
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    @Override
    public final Class<PixelLayerDBBean> getModelClass() {
        return PixelLayerDBBean.class;
    }

    @Override
    public final String getTableName() {
        return "`PixelLayerDBBean`";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final PixelLayerDBBean newInstance() {
        return new PixelLayerDBBean();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Number getAutoIncrementingId(PixelLayerDBBean model) {
        // An unsaved model returns 0 here, since _id only changes on a save or a cursor load.
        return model.get_id();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PixelLayerDBBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are matched by _id alone, so exists and the key condition built here point at one
        // row at most.
        clause.and(_id.eq(model.get_id()));
        return clause;
    }

    @Override
    public final void updateAutoIncrement(PixelLayerDBBean model, Number id) {
        // The key arrives as a Number and is narrowed to the int field with intValue.
        model.set_id(id.intValue());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, PixelLayerDBBean model, int start) {
        // start shifts every index: with start 0, pixelBeanId goes to parameter 1 of the
        // two-column insert, and with start 1 it goes to parameter 2, after _id.
        sqLiteStatement.bindLong(1 + start, model.getPixelBeanId());
        // A null layerDBData is bound as SQL NULL instead of a blob.
        sqLiteStatement.bindBlobOrNull(2 + start, model.getLayerDBData());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, PixelLayerDBBean model) {
        // _id goes in first, then the shared insert values are added, so the map ends up with all
        // three columns.
        contentValues.put("`_id`", model.get_id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PixelLayerDBBean model) {
        values.put("`pixelBeanId`", model.getPixelBeanId());
        values.put("`layerDBData`", model.getLayerDBData());
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, PixelLayerDBBean model) {
        // _id takes parameter 1, so the other fields are bound with start 1, at positions 2 and 3.
        sqLiteStatement.bindLong(1, model.get_id());
        bindToInsertStatement(sqLiteStatement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, PixelLayerDBBean model) {
        sqLiteStatement.bindLong(1, model.get_id());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, PixelLayerDBBean model) {
        sqLiteStatement.bindLong(1, model.get_id());
        sqLiteStatement.bindLong(2, model.getPixelBeanId());
        sqLiteStatement.bindBlobOrNull(3, model.getLayerDBData());
        // The same _id is bound again for the WHERE clause, so the key column is rewritten with
        // its own value.
        sqLiteStatement.bindLong(4, model.get_id());
    }

    @Override
    public final boolean exists(PixelLayerDBBean model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without running a query, so a model that was never
        // saved counts as new.
        return model.get_id() > 0 && SQLite.selectCountOf()
                .from(PixelLayerDBBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PixelLayerDBBean model) {
        // Each getter falls back to a default value when the column is absent or null, so a
        // partial projection still loads.
        model.set_id(cursor.getIntOrDefault("_id"));
        model.setPixelBeanId(cursor.getIntOrDefault("pixelBeanId"));
        model.setLayerDBData(cursor.getBlobOrDefault("layerDBData"));
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is quoted first, so both _id and `_id` reach the same case, and an unknown name
        // throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`layerDBData`":
                return layerDBData;
            case "`pixelBeanId`":
                return pixelBeanId;
            case "`_id`":
                return _id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
