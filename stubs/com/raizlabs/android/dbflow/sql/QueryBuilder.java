// Stand-in for DBFlow 4.x's QueryBuilder: backtick quoting of SQL names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** The name in backticks, unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
            return name;
        }
        return "`" + name.replace("`", "") + "`";
    }

    /** The name without its backticks. */
    public static String stripQuotes(String name) {
        return name != null && name.startsWith("`") && name.endsWith("`") && name.length() > 1
                ? name.substring(1, name.length() - 1) : name;
    }
}
