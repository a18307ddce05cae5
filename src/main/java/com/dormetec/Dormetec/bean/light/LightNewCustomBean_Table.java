/*
 * Maps LightNewCustomBean objects to and from the SQLite table `LightNewCustomBean` for DBFlow.
 * The static Property constants name the five columns, and the query strings define the table and
 * its insert, update and delete SQL. The bind methods copy bean fields into statement placeholders
 * or ContentValues in the same column order, and loadFromCursor copies a row back onto an instance
 * from newInstance. `_id` is auto-incremented, so plain inserts leave it out and the saver writes
 * the generated id back through updateAutoIncrement. Each bind method must keep its positions in
 * step with its query string.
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

public final class LightNewCustomBean_Table extends ModelAdapter<LightNewCustomBean> {
    public static final Property _id = new Property(LightNewCustomBean.class, "_id");
    public static final Property bluetooth_address = new Property(LightNewCustomBean.class, "bluetooth_address");
    public static final Property data = new Property(LightNewCustomBean.class, "data");
    public static final Property index = new Property(LightNewCustomBean.class, "index");
    public static final Property type = new Property(LightNewCustomBean.class, "type");
    /**
     * Listed in table column order, the same order the compiled insert and update queries use.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, bluetooth_address, data, index, type};

    public LightNewCustomBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<LightNewCustomBean> createSingleModelSaver() {
        // The auto-increment saver fits the AUTOINCREMENT primary key; it reads the id through
        // getAutoIncrementingId and stores a new one through updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // `_id` is the first placeholder here, so bindToStatement binds the id at position 1 and
        // then shifts the insert bindings by one.
        return "INSERT INTO `LightNewCustomBean`(`_id`,`bluetooth_address`,`data`,`index`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // `index` is an SQLite keyword, so every column name is wrapped in backticks here and in
        // the other queries; without them these statements would not parse.
        return "CREATE TABLE IF NOT EXISTS `LightNewCustomBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `bluetooth_address` TEXT, `data` TEXT, `index` INTEGER, `type` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LightNewCustomBean` WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Without `_id`, SQLite picks the next id itself; bindToInsertStatement with start = 0
        // fills these four placeholders.
        return "INSERT INTO `LightNewCustomBean`(`bluetooth_address`,`data`,`index`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final Class<LightNewCustomBean> getModelClass() {
        return LightNewCustomBean.class;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks to a bare name, so index and `index` both reach the same
        // case; any other name, such as another table's column, throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`index`":
                return index;
            case "`_id`":
                return _id;
            case "`data`":
                return data;
            case "`type`":
                return type;
            case "`bluetooth_address`":
                return bluetooth_address;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`LightNewCustomBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The id appears in SET and again in WHERE, so bindToUpdateStatement binds it at positions
        // 1 and 6.
        return "UPDATE `LightNewCustomBean` SET `_id`=?,`bluetooth_address`=?,`data`=?,`index`=?,`type`=? WHERE `_id`=?";
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, LightNewCustomBean lightNewCustomBean) {
        // Keys carry the same backticks as the query strings; the id goes in here and the other
        // four columns come from bindToInsertValues.
        contentValues.put("`_id`", Integer.valueOf(lightNewCustomBean.get_id()));
        bindToInsertValues(contentValues, lightNewCustomBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, LightNewCustomBean lightNewCustomBean) {
        databaseStatement.bindLong(1, lightNewCustomBean.get_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, LightNewCustomBean lightNewCustomBean, int start) {
        // Positions follow the offset start. With start = 0 they fill the four insert placeholders; with
        // start = 1 they fill positions 2 to 5 of the compiled query.
        databaseStatement.bindStringOrNull(start + 1, lightNewCustomBean.getBluetooth_address());
        databaseStatement.bindStringOrNull(start + 2, lightNewCustomBean.getData());
        databaseStatement.bindLong(start + 3, lightNewCustomBean.getIndex());
        databaseStatement.bindLong(start + 4, lightNewCustomBean.getType());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, LightNewCustomBean lightNewCustomBean) {
        contentValues.put("`bluetooth_address`", lightNewCustomBean.getBluetooth_address());
        contentValues.put("`data`", lightNewCustomBean.getData());
        contentValues.put("`index`", Integer.valueOf(lightNewCustomBean.getIndex()));
        contentValues.put("`type`", Integer.valueOf(lightNewCustomBean.getType()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, LightNewCustomBean lightNewCustomBean) {
        databaseStatement.bindLong(1, lightNewCustomBean.get_id());
        bindToInsertStatement(databaseStatement, lightNewCustomBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, LightNewCustomBean lightNewCustomBean) {
        // Positions 1 to 5 follow the SET list and 6 fills WHERE; a bean with _id 7 gets 7 in
        // both, so the row keeps its id.
        databaseStatement.bindLong(1, lightNewCustomBean.get_id());
        databaseStatement.bindStringOrNull(2, lightNewCustomBean.getBluetooth_address());
        databaseStatement.bindStringOrNull(3, lightNewCustomBean.getData());
        databaseStatement.bindLong(4, lightNewCustomBean.getIndex());
        databaseStatement.bindLong(5, lightNewCustomBean.getType());
        databaseStatement.bindLong(6, lightNewCustomBean.get_id());
    }

    @Override
    public final boolean exists(LightNewCustomBean lightNewCustomBean, DatabaseWrapper databaseWrapper) {
        // The short-circuit reports a bean whose _id is 0 or negative as absent without any query;
        // only a positive id leads to a count on that id.
        return lightNewCustomBean.get_id() > 0 && SQLite.selectCountOf().from(LightNewCustomBean.class).where(getPrimaryConditionClause(lightNewCustomBean)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(LightNewCustomBean lightNewCustomBean) {
        return Integer.valueOf(lightNewCustomBean.get_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LightNewCustomBean lightNewCustomBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(lightNewCustomBean.get_id()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LightNewCustomBean lightNewCustomBean) {
        // Columns are read by bare name; the OrDefault getters return a default rather than
        // failing when a column is missing or null.
        lightNewCustomBean.set_id(cursor.getIntOrDefault("_id"));
        lightNewCustomBean.setBluetooth_address(cursor.getStringOrDefault("bluetooth_address"));
        lightNewCustomBean.setData(cursor.getStringOrDefault("data"));
        lightNewCustomBean.setIndex(cursor.getIntOrDefault("index"));
        lightNewCustomBean.setType(cursor.getIntOrDefault("type"));
    }

    @Override
    public final LightNewCustomBean newInstance() {
        return new LightNewCustomBean();
    }

    @Override
    public final void updateAutoIncrement(LightNewCustomBean lightNewCustomBean, Number number) {
        // intValue keeps only the low 32 bits, so a row id above Integer.MAX_VALUE would not fit
        // the int field.
        lightNewCustomBean.set_id(number.intValue());
    }
}
