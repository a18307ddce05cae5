// Stand-in for DBFlow 4.x's SQLite: the start of select, count and delete queries.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** Selects the given columns, or all of them. */
    public static Select select(IProperty... properties) {
        return new Select(From.Kind.SELECT, properties);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(From.Kind.COUNT, properties);
    }

    public static Select delete() {
        return new Select(From.Kind.DELETE, new IProperty[0]);
    }
}
