/*
 * Hands a url to whichever activity views it, starting from any context.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a link in the browser or the app that handles it.
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If no app can open the link, the failure is only logged.
            LogUtils.logError("UrlOpener", "open " + url, e);
        }
    }
}
