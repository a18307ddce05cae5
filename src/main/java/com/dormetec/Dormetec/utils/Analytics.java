package com.dormetec.Dormetec.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Usage reporting and the notification switch. No analytics service is built into the app, so a
 * report is only logged; isEnabled says whether the user lets the app post notifications.
 */
public class Analytics {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void report(Context context, String event) {
        LogUtils.logInfo("Analytics", "event " + event);
    }
}
