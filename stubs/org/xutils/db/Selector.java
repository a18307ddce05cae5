// Stand-in for xUtils 3's Selector: a query on one @Table class with AND conditions and an order.
package org.xutils.db;

import android.database.Cursor;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public class Selector<T> {

    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private final WhereBuilder where = WhereBuilder.b();
    private String orderBy;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector<T> and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy = "\"" + column.replace("\"", "\"\"") + "\"" + (desc ? " DESC" : "");
        return this;
    }

    /** The matching rows as objects; an empty list when nothing matches. */
    public List<T> findAll() throws DbException {
        String sql = "SELECT * FROM \"" + table.getName() + "\""
                + (where.getSql().isEmpty() ? "" : " WHERE " + where.getSql())
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        List<T> result = new ArrayList<>();
        // Querying creates a missing table in this stub, so a list always comes back, while
        // xUtils's findAll gives null when the table does not exist yet.
        try (Cursor cursor = db.query(table, sql, where.getArgs())) {
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        }
        return result;
    }
}
