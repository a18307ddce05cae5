// Stand-in for DBFlow 4.x's From: a select, count or delete on one model's table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> extends BaseModelQueriable<T> {

    enum Kind { SELECT, COUNT, DELETE }

    final Kind kind;
    final Class<T> table;
    private final IProperty[] properties;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(Kind kind, IProperty[] properties, Class<T> table) {
        this.kind = kind;
        this.properties = properties;
        this.table = table;
    }

    @Override
    From<T> source() {
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            // The conditions go into this From itself, so a second where() on the same From
            // carries the first one's conditions; DBFlow keeps them in each new Where.
            this.conditions.and(condition);
        }
        return new Where<>(this);
    }

    void and(SQLOperator condition) {
        conditions.and(condition);
    }

    private String tableName() {
        return FlowManager.getModelAdapter(table).getTableName();
    }

    private void appendWhere(StringBuilder sql, List<String> args) {
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
    }

    /** The statement; limit -1 means all rows. */
    String toSql(List<String> args, int limit) {
        if (kind == Kind.COUNT) {
            return toCountSql(args);
        }
        StringBuilder sql = new StringBuilder();
        if (kind == Kind.DELETE) {
            sql.append("DELETE");
        } else if (properties.length == 0) {
            sql.append("SELECT *");
        } else {
            sql.append("SELECT ");
            for (int i = 0; i < properties.length; i++) {
                sql.append(i > 0 ? "," : "").append(properties[i].getQuery());
            }
        }
        sql.append(" FROM ").append(tableName());
        appendWhere(sql, args);
        if (limit > 0 && kind == Kind.SELECT) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    String toCountSql(List<String> args) {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(tableName());
        appendWhere(sql, args);
        return sql.toString();
    }
}
