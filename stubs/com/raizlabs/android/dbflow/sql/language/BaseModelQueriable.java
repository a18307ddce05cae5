// Stand-in for DBFlow 4.x's BaseModelQueriable: runs a query of one model's table and maps its rows to models.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> {

    abstract From<T> source();

    public Class<T> getTable() {
        return source().table;
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(getTable());
    }

    /** The rows as models; empty when none match. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(getTable());
        List<String> args = new ArrayList<>();
        String sql = source().toSql(args, -1);
        List<T> result = new ArrayList<>();
        try (FlowCursor cursor = database().rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        }
        return result;
    }

    /** The first matching row as a model, or null. */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(getTable());
        List<String> args = new ArrayList<>();
        String sql = source().toSql(args, 1);
        try (FlowCursor cursor = database().rawQuery(sql, args.toArray(new String[0]))) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** The number of matching rows. */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        // In this stub a model's table is created only when its adapter is first asked for, so
        // each query asks for it before running; DBFlow creates every table when the database is
        // first opened.
        FlowManager.getModelAdapter(getTable());
        List<String> args = new ArrayList<>();
        String sql = source().toCountSql(args);
        try (FlowCursor cursor = wrapper.rawQuery(sql, args.toArray(new String[0]))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs the statement: a delete removes its rows. */
    public void execute() {
        FlowManager.getModelAdapter(getTable());
        List<String> args = new ArrayList<>();
        String sql = source().toSql(args, -1);
        if (source().kind == From.Kind.DELETE) {
            database().getDatabase().execSQL(sql, args.toArray());
        } else {
            database().rawQuery(sql, args.toArray(new String[0])).close();
        }
    }

    /** The same query, run on the database thread. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
