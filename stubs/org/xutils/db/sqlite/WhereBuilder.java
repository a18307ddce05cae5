// Stand-in for xUtils 3's WhereBuilder: column conditions joined by AND (names quoted), as SQL with text arguments or as literal text.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final StringBuilder text = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            column = "\"" + column + "\"";
        } else if (value instanceof String && ((String) value).matches("-?[0-9]+")) {
            value = Long.valueOf((String) value); // a constant condition such as 1 = 1 compares numbers
        }
        if (sql.length() > 0) {
            sql.append(" AND ");
            text.append(" AND ");
        }
        if (value == null) {
            String test = "=".equals(op) ? " IS NULL" : " IS NOT NULL";
            sql.append(column).append(test);
            text.append(column).append(test);
        } else if (value instanceof Number || value instanceof Boolean) {
            String literal = column + " " + op + " " + argument(value);
            sql.append(literal);
            text.append(literal);
        } else {
            String arg = argument(value);
            sql.append(column).append(' ').append(op).append(" ?");
            args.add(arg);
            text.append(column).append(' ').append(op).append(" '").append(arg.replace("'", "''")).append('\'');
        }
        return this;
    }

    /** The conditions with ? for each value, in the order of getArgs(). */
    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    /** A value as SQLite stores it: booleans are 1 and 0. */
    public static String argument(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /** The conditions with the values written in, strings quoted. */
    @Override
    public String toString() {
        return text.toString();
    }
}
