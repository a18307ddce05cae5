// Stand-in for DBFlow 4.x's ModelSaver: inserts, updates and deletes one model through its adapter's statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    protected DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(modelAdapter.getModelClass());
    }

    /** Updates the model's row when it exists, else inserts it. */
    public boolean save(T model) {
        // When the update changes no row, DBFlow's saver falls back to an insert and then sends a
        // change notification; this stub does neither.
        return modelAdapter.exists(model, database()) ? update(model) : insert(model) > -1;
    }

    /** Inserts the model and gives it the new row id; returns the row id, -1 on failure. */
    public long insert(T model) {
        DatabaseStatement statement = database().compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            // Foreign-key models are not saved first here, unlike DBFlow's saver.
            modelAdapter.bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        DatabaseStatement statement = database().compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        DatabaseStatement statement = database().compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() > 0;
            if (deleted) {
                modelAdapter.updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
