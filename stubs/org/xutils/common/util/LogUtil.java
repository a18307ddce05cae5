// Stand-in for xUtils 3's LogUtil: logs through android.util.Log, tagged with the calling class.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    /**
     * These methods always log in this stub, while xUtils logs only while x.isDebug() is true.
     */
    public static void d(String content) {
        Log.d(tag(), content);
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    public static void e(String content, Throwable error) {
        Log.e(tag(), content, error);
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
