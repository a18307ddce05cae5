/*
 * Static helpers over two private SharedPreferences files. One file holds a boolean per
 * notification source, keyed by that source's package name. The other holds a single saved address
 * string under Constant.notificationTagKey.
 */
package com.dormetec.Dormetec.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;

public class NotificationPrefs {

    public static boolean isNotificationEnabled(Constant.NOTIFICATION notification){
        SharedPreferences preferences = GlobalApplication.getInstance().getSharedPreferences("Dormetec", Context.MODE_PRIVATE);
        // A missing key reads as false, so every source starts disabled until
        // setNotificationEnabled stores true.
        return preferences.getBoolean(notification.getPacket_name(), false);
    }

    public static String getSavedAddress() {
        SharedPreferences preferences = GlobalApplication.getInstance().getSharedPreferences(Constant.notificationTag, Context.MODE_PRIVATE);
        // Returns null until saveAddress has stored a value.
        return preferences.getString(Constant.notificationTagKey, null);
    }

    public static void setNotificationEnabled(Constant.NOTIFICATION notification, boolean isEnabled){
        SharedPreferences.Editor sharedPreferences = GlobalApplication.getInstance().getSharedPreferences("Dormetec", Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(notification.getPacket_name(), isEnabled);
        // commit writes synchronously and blocks the calling thread until the write completes; its
        // boolean result is not checked.
        sharedPreferences.commit();
    }

    public static void saveAddress(String address){
        SharedPreferences.Editor sharedPreferences = GlobalApplication.getInstance().getSharedPreferences(Constant.notificationTag, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(Constant.notificationTagKey, address);
        sharedPreferences.commit();
    }

}
