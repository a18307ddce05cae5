/*
 * Posts one auto-cancelling notification that opens the given activity class when tapped,
 * optionally passing a notice time as the "NoticeKey" extra. On Android 8.0 and later it first
 * registers its channel, which the builder then names. The fixed notification id means each call
 * replaces the previous notification rather than adding another.
 */
package com.dormetec.Dormetec.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class NotificationHelper {
    /**
     * Incremented on every call so each PendingIntent gets its own request code. With
     * FLAG_UPDATE_CURRENT, a shared code would make earlier intents take the newest extras.
     */
    private static int          requestCode = 1;
    static         String       CHANNEL_ID  = "CHANNEL_ONE_ID";
    static         String       CHANNEL_NAME        = "CHANNEL_ONE_ID";

    public static void showNotification(Context context, Class<?> cls, String title, String content, String noticeTime) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is accepted by the platform, so this can
            // run on every call.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //设置notification的指示灯颜色
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            //设置是否在application badge上显示notifications （安卓8.0或更高的版本上）
            mChannel.setShowBadge(true);
            //设置是否在锁屏上显示notifications
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Intent        intent              = new Intent(context, cls);
        if (!TextUtils.isEmpty(noticeTime)) {
            intent.putExtra("NoticeKey", noticeTime);
        }
        NotificationManager notificationManager = (NotificationManager) GlobalApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent       contentIntent       = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder           = new Notification.Builder(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setChannelId(CHANNEL_ID);
        }
        Notification notification = mBuilder
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentIntent(contentIntent).setNumber(0).build();
        // Lets the notification be removed from the shade when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1, notification);
    }
}
