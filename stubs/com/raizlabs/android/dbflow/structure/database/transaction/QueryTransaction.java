// Stand-in for DBFlow 4.x's QueryTransaction: an asynchronous query and its single-result callback.
package com.raizlabs.android.dbflow.structure.database.transaction;

public class QueryTransaction extends Transaction {

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, T tResult);
    }
}
