// Stand-in for DBFlow 4.x's FlowManager: the app's one SQLite database and the model adapter of each model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();

    private FlowManager() {
    }

    /** Starts on the application's database; a new application (a new process) starts afresh. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != FlowManager.context) {
            FlowManager.context = app;
            database = null;
            ADAPTERS.clear();
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase() {
        if (database == null) {
            database = new DatabaseDefinition(getContext(), "AppDatabase");
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabase().getWritableDatabase();
    }

    /**
     * The adapter of a model class: the generated class named after it with "_Table" added. Its table is created
     * the first time the adapter is asked for.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            try {
                Class<?> adapterClass = Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(getDatabase());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no table adapter for " + modelClass.getName(), e);
            }
            getDatabase().getWritableDatabase().execSQL(adapter.getCreationQuery());
            ADAPTERS.put(modelClass, adapter);
        }
        return adapter;
    }
}
