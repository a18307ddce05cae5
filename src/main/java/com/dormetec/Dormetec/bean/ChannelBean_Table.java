/*
 * Maps ChannelBean onto the SQLite table `ChannelBean` for DBFlow, with an AUTOINCREMENT _id, a
 * channelJson text column and an integer userId. It gives the create, insert, update and delete
 * SQL, fills their placeholders from the bean in column order, and reads cursor columns back into
 * a bean by name. The insert paths leave _id to the database, and updateAutoIncrement copies the
 * new key into the bean. Update and delete locate the row by _id.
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

public final class ChannelBean_Table extends ModelAdapter<ChannelBean> {
    public static final Property<Integer> _id = new Property<>(ChannelBean.class, "_id");
    public static final Property<String> channelJson = new Property<>(ChannelBean.class, "channelJson");
    public static final Property<Integer> userId = new Property<>(ChannelBean.class, "userId");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, channelJson, userId};

    public ChannelBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelJson` TEXT, `userId` INTEGER)";
    }

    public final ModelSaver<ChannelBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final Class<ChannelBean> getModelClass() {
        return ChannelBean.class;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Property getProperty(String str) {
        int index;
        // Quoting the name first lets a bare or a backticked column name match the backticked
        // literals below.
        String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        // Each case only narrows by hash, and the equals test picks the column. Any other name
        // falls to index -1 and the exception.
        switch (columnName.hashCode()) {
            case -341086598:
                if (columnName.equals("`userId`")) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 1797545365:
                if (columnName.equals("`channelJson`")) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 91592262:
                if (columnName.equals("`_id`")) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        if (index == 0) {
            return _id;
        }
        if (index == 1) {
            return channelJson;
        }
        if (index == 2) {
            return userId;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    public final void updateAutoIncrement(ChannelBean channelBean, Number number) {
        // After an insert, the key the database generated is narrowed to int and set on the bean.
        channelBean.set_id(number.intValue());
    }

    public final void bindToContentValues(ContentValues contentValues, ChannelBean channelBean) {
        // _id goes in only here, and bindToInsertValues covers the other two columns, so insert
        // values never set the key.
        contentValues.put("`_id`", Integer.valueOf(channelBean.get_id()));
        bindToInsertValues(contentValues, channelBean);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, ChannelBean channelBean, int i) {
        // The positions passed are i + 1 for channelJson and i + 2 for userId. With i of 0 they
        // are 1 and 2, the two placeholders of getInsertStatementQuery. bindToStatement passes 1,
        // giving 2 and 3 after _id in getCompiledStatementQuery.
        statement.b(i + 1, channelBean.getChannelJson());
        statement.a(i + 2, channelBean.getUserId());
    }

    public final void bindToStatement(DatabaseStatement statement, ChannelBean channelBean) {
        statement.a(1, channelBean.get_id());
        bindToInsertStatement(statement, channelBean, 1);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelBean channelBean) {
        contentValues.put("`channelJson`", channelBean.getChannelJson());
        // userId is a plain int, so a bean never given one is saved with 0 rather than NULL.
        contentValues.put("`userId`", Integer.valueOf(channelBean.getUserId()));
    }

    public final boolean exists(ChannelBean channelBean, DatabaseWrapper wrapper) {
        // An _id of 0 or less returns false with no query. Otherwise the count query built from
        // the primary key clause decides.
        if (channelBean.get_id() <= 0 || !SQLite.selectCountOf().a(ChannelBean.class).a(new SQLOperator[]{getPrimaryConditionClause(channelBean)}).c(wrapper)) {
            return false;
        }
        return true;
    }

    public final OperatorGroup getPrimaryConditionClause(ChannelBean channelBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.a(_id.a(Integer.valueOf(channelBean.get_id())));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelBean`(`channelJson`,`userId`) VALUES (?,?)";
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, ChannelBean channelBean) {
        // Only the key is passed, matching the single placeholder of getDeleteStatementQuery.
        statement.a(1, channelBean.get_id());
    }

    public final ChannelBean newInstance() {
        return new ChannelBean();
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, ChannelBean channelBean) {
        // Positions 1 to 3 take the new _id, channelJson and userId, and position 4 takes the _id
        // again for the WHERE clause of getUpdateStatementQuery.
        statement.a(1, channelBean.get_id());
        statement.b(2, channelBean.getChannelJson());
        statement.a(3, channelBean.getUserId());
        statement.a(4, channelBean.get_id());
    }

    public final String getTableName() {
        return "`ChannelBean`";
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    public final Number getAutoIncrementingId(ChannelBean channelBean) {
        return Integer.valueOf(channelBean.get_id());
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChannelBean`(`_id`,`channelJson`,`userId`) VALUES (?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChannelBean` WHERE `_id`=?";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `ChannelBean` SET `_id`=?,`channelJson`=?,`userId`=? WHERE `_id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, ChannelBean channelBean) {
        // Each column is read by name, and the OrDefault getters give a default instead of failing
        // when a value is missing.
        channelBean.set_id(cursor.getIntOrDefault("_id"));
        channelBean.setChannelJson(cursor.getStringOrDefault("channelJson"));
        channelBean.setUserId(cursor.getIntOrDefault("userId"));
    }
}
