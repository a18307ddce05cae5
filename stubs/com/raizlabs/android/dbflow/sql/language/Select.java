// Stand-in for DBFlow 4.x's Select (and Delete): the query kind and columns, waiting for its table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final From.Kind kind;
    private final IProperty[] properties;

    Select(From.Kind kind, IProperty[] properties) {
        this.kind = kind;
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(kind, properties, table);
    }
}
