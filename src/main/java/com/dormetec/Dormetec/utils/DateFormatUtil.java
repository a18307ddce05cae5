package com.dormetec.Dormetec.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display. Times passed to the format methods are Unix seconds, as the server sends
 * them.
 */
public class DateFormatUtil {

    private static final String TAG = "DateFormatUtil";

    private static long startMillis;

    /** "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when withTime is true. */
    public static String formatDate(long seconds, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static String formatDate(long seconds) {
        return formatDate(seconds, false);
    }

    public static String formatDate(String seconds, String pattern) {
        return TimeUtils.formatTimestamp(seconds, pattern);
    }

    public static String formatTime(long seconds) {
        return formatDate(seconds, true);
    }

    /** Midnight at the start of the given day; month counts from 0 as in DatePicker. */
    public static long getTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long getTodayMillis() {
        Calendar now = Calendar.getInstance();
        return getTimeMillis(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /** Starts timing a step; end logs the time since then. */
    public static void start() {
        startMillis = System.currentTimeMillis();
    }

    public static void end(String label) {
        LogUtils.logDebug(TAG, label + " " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
