// Stand-in for DBFlow 4.x's IProperty: a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The column name in backticks. */
    String getQuery();
}
