// Stand-in for DBFlow 4.x's Transaction: database work run in order on one background thread, with its error callback.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transaction {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
    private static Handler main;

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    /** Runs work on the database thread. */
    public static void runInBackground(Runnable work) {
        QUEUE.execute(work);
    }

    /** Runs a result callback on the main thread. */
    public static synchronized void postToMain(Runnable callback) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(callback);
    }
}
