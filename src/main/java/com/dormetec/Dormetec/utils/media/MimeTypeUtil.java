package com.dormetec.Dormetec.utils.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells videos, images and GIFs apart by MIME type or, for paths, by file extension.
 */
public class MimeTypeUtil {

    /** A MIME type such as "video/mp4", or a file path or name. */
    public static boolean isVideo(String mimeTypeOrPath) {
        return matches(mimeTypeOrPath, "video/", ".mp4", ".mov", ".3gp", ".avi", ".mkv", ".webm", ".m4v");
    }

    public static boolean isImage(String mimeTypeOrPath) {
        return !isGif(mimeTypeOrPath) && matches(mimeTypeOrPath, "image/", ".jpg", ".jpeg", ".png", ".webp", ".bmp", ".heic", ".heif");
    }

    public static boolean isGif(String mimeTypeOrPath) {
        return matches(mimeTypeOrPath, "image/gif", ".gif");
    }

    public static boolean isWebp(String mimeTypeOrPath) {
        return matches(mimeTypeOrPath, "image/webp", ".webp");
    }

    public static boolean isGif(Uri uri) {
        return uri != null && isGif(uri.toString());
    }

    public static boolean isWebp(Uri uri) {
        return uri != null && isWebp(uri.toString());
    }

    /** A picture file with no known image extension that still decodes as a bitmap. */
    public static boolean isBluePixel(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private static boolean matches(String value, String mimePrefix, String... extensions) {
        if (value == null) {
            return false;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.startsWith(mimePrefix)) {
            return true;
        }
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The type that the content resolver reports, else the one its extension gives. */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                return type;
            }
        }
        return getMimeType(uri.toString());
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** The file path behind a file: or media content: uri, else the uri as text. */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // Providers without a data column fall back to the uri text.
            }
        }
        return uri.toString();
    }
}
