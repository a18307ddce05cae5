/*
 * Static logging helpers that write each message to logcat and also to the BuglyLog crash-report
 * log.
 */
package com.dormetec.Dormetec.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogUtil2 {

    static BlockingQueue<String> LOG_QUEUE = new LinkedBlockingQueue<>(1000);

    public static void logDebug(String TAG, String text) {
        Log.d(TAG, text);
        BuglyLog.i(TAG, text);
    }

    public static void logError(String TAG, String text) {
        Log.e(TAG, text);
        BuglyLog.e(TAG, text);
    }

    /**
     * Removes and returns the oldest queued entry, or null when the queue is empty.
     */
    public static String pollLog() {
        if (LOG_QUEUE.size() > 0) {
            return LOG_QUEUE.remove();
        }
        return null;
    }


    public static void logLong(String TAG, String text) {
        TAG = TextUtils.isEmpty(TAG) ? "" : TAG;
        // Chunks shrink as the tag grows: a 3-character tag gives 1998-character chunks, so 5000
        // characters log as 1998, 1998 and 1004. Only the last chunk also goes to BuglyLog.
        int MAX_LINE_LENGTH = 2001 - (TAG.length());
        while (text.length() > MAX_LINE_LENGTH) {
            Log.i(TAG, text.substring(0, MAX_LINE_LENGTH));
            text = text.substring(MAX_LINE_LENGTH);
        }
        Log.i(TAG, text);
        BuglyLog.i(TAG, text);
    }

}
