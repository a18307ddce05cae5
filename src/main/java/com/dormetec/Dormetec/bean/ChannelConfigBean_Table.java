/*
 * Maps ChannelConfigBean onto the SQLite table `ChannelConfigBean` for DBFlow: an AUTOINCREMENT
 * _id, channelConfigJson text and an integer userId. Each SQL string for create, insert, update
 * and delete pairs with a bind method that must fill its placeholders in the same column order.
 * loadFromCursor copies a row back by column name. Inserts leave _id to the database, and
 * updateAutoIncrement stores the key it returns. Update, delete and exists all find a row by _id.
 */
package com.dormetec.Dormetec.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ChannelConfigBean_Table extends ModelAdapter<ChannelConfigBean> {
    public static final Property<Integer> _id = new Property<>(ChannelConfigBean.class, "_id");
    public static final Property<String> channelConfigJson = new Property<>(ChannelConfigBean.class, "channelConfigJson");
    public static final Property<Integer> userId = new Property<>(ChannelConfigBean.class, "userId");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, channelConfigJson, userId};

    public ChannelConfigBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelConfigBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelConfigJson` TEXT, `userId` INTEGER)";
    }

    public final ModelSaver<ChannelConfigBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final Class<ChannelConfigBean> getModelClass() {
        return ChannelConfigBean.class;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Property getProperty(String str) {
        int index;
        // Quoting first lets both channelConfigJson and `channelConfigJson` reach the backticked
        // comparisons below.
        String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        // Nested ifs on the hash do the work of a switch. Each hash only narrows the choice and
        // the equals test confirms it. For example, `userId` gives index 2, while an unknown name
        // gives -1 and the exception after.
        int hashCode = columnName.hashCode();
        if (hashCode != -954558029) {
            if (hashCode != -341086598) {
                if (hashCode == 91592262 && columnName.equals("`_id`")) {
                    index = 0;
                } else {
                    index = -1;
                }
            } else if (columnName.equals("`userId`")) {
                index = 2;
            } else {
                index = -1;
            }
        } else if (columnName.equals("`channelConfigJson`")) {
            index = 1;
        } else {
            index = -1;
        }
        if (index == 0) {
            return _id;
        }
        if (index == 1) {
            return channelConfigJson;
        }
        if (index == 2) {
            return userId;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    public final void updateAutoIncrement(ChannelConfigBean channelConfigBean, Number number) {
        // After an insert, the database-generated key is set on the bean as an int.
        channelConfigBean.set_id(number.intValue());
    }

    public final void bindToContentValues(ContentValues contentValues, ChannelConfigBean channelConfigBean) {
        // The key is added only here, and bindToInsertValues writes the two other columns, so
        // plain insert values leave _id to the database.
        contentValues.put("`_id`", Integer.valueOf(channelConfigBean.get_id()));
        bindToInsertValues(contentValues, channelConfigBean);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, ChannelConfigBean channelConfigBean, int i) {
        // Positions i + 1 and i + 2 go to channelConfigJson and userId. An i of 0 gives 1 and 2
        // for getInsertStatementQuery. The 1 from bindToStatement gives 2 and 3, after _id at 1,
        // for getCompiledStatementQuery.
        statement.b(i + 1, channelConfigBean.getChannelConfigJson());
        statement.a(i + 2, channelConfigBean.getUserId());
    }

    public final void bindToStatement(DatabaseStatement statement, ChannelConfigBean channelConfigBean) {
        statement.a(1, channelConfigBean.get_id());
        bindToInsertStatement(statement, channelConfigBean, 1);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelConfigBean channelConfigBean) {
        contentValues.put("`channelConfigJson`", channelConfigBean.getChannelConfigJson());
        // userId is boxed from a primitive int, so it is never stored as NULL, and an unset one is
        // saved as 0.
        contentValues.put("`userId`", Integer.valueOf(channelConfigBean.getUserId()));
    }

    public final boolean exists(ChannelConfigBean channelConfigBean, DatabaseWrapper wrapper) {
        // Returns false at once for an _id of 0 or less. Otherwise the result depends on a count
        // query built with the primary key clause.
        if (channelConfigBean.get_id() <= 0 || !SQLite.selectCountOf().a(ChannelConfigBean.class).a(new SQLOperator[]{getPrimaryConditionClause(channelConfigBean)}).c(wrapper)) {
            return false;
        }
        return true;
    }

    public final OperatorGroup getPrimaryConditionClause(ChannelConfigBean channelConfigBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.a(_id.a(Integer.valueOf(channelConfigBean.get_id())));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelConfigBean`(`channelConfigJson`,`userId`) VALUES (?,?)";
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, ChannelConfigBean channelConfigBean) {
        // One position, the _id, fills the single placeholder of getDeleteStatementQuery.
        statement.a(1, channelConfigBean.get_id());
    }

    public final ChannelConfigBean newInstance() {
        return new ChannelConfigBean();
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, ChannelConfigBean channelConfigBean) {
        // The first three positions carry the new values in column order, and the fourth repeats
        // _id for the WHERE clause, so the row is rewritten under its own key.
        statement.a(1, channelConfigBean.get_id());
        statement.b(2, channelConfigBean.getChannelConfigJson());
        statement.a(3, channelConfigBean.getUserId());
        statement.a(4, channelConfigBean.get_id());
    }

    public final String getTableName() {
        return "`ChannelConfigBean`";
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelConfigBean channelConfigBean) {
        return Integer.valueOf(channelConfigBean.get_id());
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelConfigBean`(`_id`,`channelConfigJson`,`userId`) VALUES (?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelConfigBean` WHERE `_id`=?";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelConfigBean` SET `_id`=?,`channelConfigJson`=?,`userId`=? WHERE `_id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, ChannelConfigBean channelConfigBean) {
        // Reads each column by name, with the OrDefault getters supplying a default when a value
        // is missing.
        channelConfigBean.set_id(cursor.getIntOrDefault("_id"));
        channelConfigBean.setChannelConfigJson(cursor.getStringOrDefault("channelConfigJson"));
        channelConfigBean.setUserId(cursor.getIntOrDefault("userId"));
    }
}
