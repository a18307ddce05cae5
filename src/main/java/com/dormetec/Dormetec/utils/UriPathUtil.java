/*
 * Turns a picked uri into a file path. A file uri gives its own path; any other uri is looked up
 * in the media store's data column.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a picked media uri, when the media store knows one. */
public class UriPathUtil {
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // If the query throws, the error is logged and the method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // With no cursor or no row, the store has no path for the uri, so the method returns
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.logError("UriPathUtil", "getPath " + e.getMessage());
        }
        return null;
    }
}
