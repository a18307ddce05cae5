// Stand-in for DBFlow 4.x's AsyncModel: a model's save, update, insert and delete run on the database thread.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncModel<T extends BaseModel> {

    private final T model;

    public AsyncModel(T model) {
        this.model = model;
    }

    public void save() {
        Transaction.runInBackground(model::save);
    }

    public void insert() {
        Transaction.runInBackground(model::insert);
    }

    public void update() {
        Transaction.runInBackground(model::update);
    }

    public void delete() {
        Transaction.runInBackground(model::delete);
    }
}
