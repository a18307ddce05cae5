/*
 * Gives the app one logging entry point that forwards each level to LogUtil2: verbose goes to its
 * debug method, info and error go to its error method, and debug goes to logLong, with "Dormetec"
 * as the default tag.
 */
package com.dormetec.Dormetec.utils;

/**
 * 应用日志统一管理类
 */

public class LogUtils {

    public static void logVerbose(String tag, String msg) {
        LogUtil2.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogUtil2.logError(tag,msg);
    }

    public static void logDebug(String tag, String msg) {
        LogUtil2.logLong(tag,msg);
    }

    public static void logDebug(String msg) {
        LogUtil2.logLong("Dormetec", msg);
    }

    public static void logError(String tag, String msg) {
        LogUtil2.logError(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        LogUtil2.logError(tag, msg + " " + android.util.Log.getStackTraceString(throwable));
    }
}
