// Stand-in for DBFlow 4.x's SQLOperator: a condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends the condition, with ? for each value, and adds the values to args. */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
