// Stand-in for DBFlow 4.x's Where: the conditions of a query, joined by AND.
package com.raizlabs.android.dbflow.sql.language;

public class Where<T> extends BaseModelQueriable<T> {

    private final From<T> from;

    Where(From<T> from) {
        this.from = from;
    }

    @Override
    From<T> source() {
        return from;
    }

    public Where<T> and(SQLOperator condition) {
        from.and(condition);
        return this;
    }
}
