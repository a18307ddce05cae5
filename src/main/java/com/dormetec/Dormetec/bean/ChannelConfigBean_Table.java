package com.dormetec.Dormetec.bean;

import android.content.ContentValues;

import b.a.a.a.e.g.c_2;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.u.a_2;
import com.raizlabs.android.dbflow.sql.language.u.b_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.k.g;
import com.raizlabs.android.dbflow.structure.k.i;
import com.raizlabs.android.dbflow.structure.k.j;

/**
 * Adapter for table ChannelConfigBean. Column order is always _id, channelConfigJson, userId, and
 * every bind method relies on it.
 */
public final class ChannelConfigBean_Table extends e_2<ChannelConfigBean> {
    public static final b_2<Integer> _id = new b_2<>(ChannelConfigBean.class, "_id");
    public static final b_2<String> channelConfigJson = new b_2<>(ChannelConfigBean.class, "channelConfigJson");
    public static final b_2<Integer> userId = new b_2<>(ChannelConfigBean.class, "userId");
    /**
     * The order here matches the indices 0 to 2 that getProperty assigns.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {_id, channelConfigJson, userId};

    public ChannelConfigBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * IF NOT EXISTS leaves an existing table unchanged, so a column added here never reaches
     * databases that were already created.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChannelConfigBean`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelConfigJson` TEXT, `userId` INTEGER)";
    }

    public final c_2<ChannelConfigBean> createSingleModelSaver() {
        return new b.a.a.a.e.g.a_2<>();
    }

    public final Class<ChannelConfigBean> getModelClass() {
        return ChannelConfigBean.class;
    }

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final b_2 getProperty(String str) {
        int index;
        String columnName = b.a.a.a.e.c_2.c(str);
        // This is the same lookup as a switch, written as nested ifs. A hash match alone is not
        // enough, and the equals check decides. Names are compared in backtick-quoted form.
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
        // Reached for any name that is not one of the three quoted columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    public final void updateAutoIncrement(ChannelConfigBean channelConfigBean, Number number) {
        // intValue keeps only the low 32 bits of the generated row id.
        channelConfigBean.set_id(number.intValue());
    }

    public final void bindToContentValues(ContentValues contentValues, ChannelConfigBean channelConfigBean) {
        contentValues.put("`_id`", Integer.valueOf(channelConfigBean.get_id()));
        bindToInsertValues(contentValues, channelConfigBean);
    }

    /**
     * i is a parameter offset. With 0, the values fill placeholders 1 and 2. With 1, they fill 2
     * and 3, after _id.
     */
    public final void bindToInsertStatement(g statement, ChannelConfigBean channelConfigBean, int i) {
        statement.b(i + 1, channelConfigBean.getChannelConfigJson());
        statement.a(i + 2, channelConfigBean.getUserId());
    }

    public final void bindToStatement(g statement, ChannelConfigBean channelConfigBean) {
        // Offset 1 puts _id at 1, channelConfigJson at 2 and userId at 3, matching
        // getCompiledStatementQuery.
        statement.a(1, channelConfigBean.get_id());
        bindToInsertStatement(statement, channelConfigBean, 1);
    }

    public final void bindToInsertValues(ContentValues contentValues, ChannelConfigBean channelConfigBean) {
        contentValues.put("`channelConfigJson`", channelConfigBean.getChannelConfigJson());
        contentValues.put("`userId`", Integer.valueOf(channelConfigBean.getUserId()));
    }

    public final boolean exists(ChannelConfigBean channelConfigBean, i wrapper) {
        // An id of 0 or below counts as never saved, and it returns false without querying.
        if (channelConfigBean.get_id() <= 0 || !p.b().a(ChannelConfigBean.class).a(new o[]{getPrimaryConditionClause(channelConfigBean)}).c(wrapper)) {
            return false;
        }
        return true;
    }

    public final n getPrimaryConditionClause(ChannelConfigBean channelConfigBean) {
        n clause = n.k();
        clause.a(_id.a(Integer.valueOf(channelConfigBean.get_id())));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ChannelConfigBean`(`channelConfigJson`,`userId`) VALUES (?,?)";
    }

    public final void bindToDeleteStatement(g statement, ChannelConfigBean channelConfigBean) {
        statement.a(1, channelConfigBean.get_id());
    }

    public final ChannelConfigBean newInstance() {
        return new ChannelConfigBean();
    }

    public final void bindToUpdateStatement(g statement, ChannelConfigBean channelConfigBean) {
        // There are four placeholders. _id is bound for SET at 1 and for WHERE at 4, so the row
        // keeps its key.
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

    public final void loadFromCursor(j cursor, ChannelConfigBean channelConfigBean) {
        // Columns are read by name, not by position.
        channelConfigBean.set_id(cursor.a("_id"));
        channelConfigBean.setChannelConfigJson(cursor.b("channelConfigJson"));
        channelConfigBean.setUserId(cursor.a("userId"));
    }
}
