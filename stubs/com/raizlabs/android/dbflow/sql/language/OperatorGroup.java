// Stand-in for DBFlow 4.x's OperatorGroup: conditions joined by AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        OperatorGroup group = new OperatorGroup();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    /**
     * Only AND is supported here; DBFlow's OperatorGroup also joins conditions with or().
     */
    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
