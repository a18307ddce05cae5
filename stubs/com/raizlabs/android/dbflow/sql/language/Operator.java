// Stand-in for DBFlow 4.x's Operator: column = value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        if (value == null) {
            query.append(column).append(" IS NULL");
            return;
        }
        // Values are bound as arguments here; DBFlow inlines them, escaped.
        query.append(column).append("=?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
    }
}
