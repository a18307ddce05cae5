// Stand-in for DBFlow 4.x's AsyncQuery: a query run on the database thread whose result or error comes back on the main thread.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncQuery<T> {

    private final BaseModelQueriable<T> query;
    private QueryTransaction.QueryResultSingleCallback<T> singleCallback;
    private Transaction.Error errorCallback;

    public AsyncQuery(BaseModelQueriable<T> query) {
        this.query = query;
    }

    public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
        this.singleCallback = callback;
        return this;
    }

    public AsyncQuery<T> error(Transaction.Error callback) {
        this.errorCallback = callback;
        return this;
    }

    public void execute() {
        final QueryTransaction transaction = new QueryTransaction();
        Transaction.runInBackground(() -> {
            try {
                final T result = query.querySingle();
                if (singleCallback != null) {
                    Transaction.postToMain(() -> singleCallback.onSingleQueryResult(transaction, result));
                }
            } catch (RuntimeException e) {
                // With no error callback the error is dropped here, while DBFlow wraps and
                // rethrows it; the query also runs without the database transaction DBFlow's queue
                // opens around it.
                if (errorCallback != null) {
                    Transaction.postToMain(() -> errorCallback.onError(transaction, e));
                }
            }
        });
    }
}
