// Stand-in for DBFlow 4.x's DatabaseDefinition: a named SQLite database, opened on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {

    private final Context context;
    private final String name;
    private DatabaseWrapper wrapper;

    public DatabaseDefinition(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            // Opening here creates no tables and runs no migrations, unlike DBFlow's open helper.
            wrapper = new DatabaseWrapper(context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null));
        }
        return wrapper;
    }
}
