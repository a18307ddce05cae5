/*
 * Copies a local file into the shared media collection. saveToMediaStore first inserts a
 * MediaStore row describing the file, then writes the file's bytes through that row's URI. If
 * writing fails, it deletes the row again so no empty entry remains. It returns the new content
 * URI on success and null otherwise.
 */
package com.dormetec.Dormetec.utils.mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.dormetec.Dormetec.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.common.util.LogUtil;

public class MediaSaver {

    /**
     * Returns false, after logging, when the URI is null, no write descriptor opens, the source
     * file cannot be opened or copying throws.
     */
    private static boolean writeToUri(Context context, File file, Uri uri) {
        if (uri == null) {
            LogUtil.e("url is null");
            return false;
        }
        LogUtil.i("SaveFile: " + file.getName());
        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = resolver.openFileDescriptor(uri, "w");
        }catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        if (parcelFileDescriptor == null) {
            LogUtil.e("parcelFileDescriptor is null");
            return false;
        }

        // Closing this stream also closes the descriptor, and every path below closes it.
        FileOutputStream fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.e(e.toString());
            try {
                fileOutputStream.close();
            } catch (IOException d) {
                LogUtil.e(d.toString());
            }
            return false;
        }

        try {
            copyStream(fileInputStream, fileOutputStream);
        } catch (IOException e) {
            LogUtil.e(e.toString());
            // The finally block still closes both streams before this false is returned.
            return false;
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException d) {
                LogUtil.e(d.toString());
            }
            try {
                fileInputStream.close();
            } catch (IOException d) {
                LogUtil.e(d.toString());
            }
        }

        return true;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        final int bufLength = 4096;
        byte[] buf = new byte[bufLength];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
    }

    /**
     * PNG and GIF get image MIME types, and every other type gets video/mp4.
     */
    private static Uri insertMediaRecord(Context context, File file, Constant.eFileExternalType fileExternalType) {
        // Save the name and type of the file in a ContentValues map.
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        if(fileExternalType == Constant.eFileExternalType.eFileTypePng){
            values.put("mime_type", "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The relative_path column exists only from Android 10 (Q), so it is set only
                // there. Every type uses the same DCIM/Dormetec folder.
                values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "Dormetec");
            }
        }else if(fileExternalType == Constant.eFileExternalType.eFileTypeGif){
            values.put("mime_type", "image/gif");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "Dormetec");
            }
        }else{
            values.put("mime_type", "video/mp4");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "Dormetec");
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Milliseconds since the epoch, as File.lastModified returns it, or 0 if the file does
            // not exist.
            values.put("datetaken", file.lastModified());
        }

        // Save the record in the ContentResolver.
        Uri itemUri = null;

        try {

            // Video rows go to the video collection and every other type to the images collection.
            // A failed insert is printed and leaves itemUri null, which writeToUri then rejects.
            itemUri = context.getContentResolver().insert(fileExternalType == Constant.eFileExternalType.eFileTypeVideo ?MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }catch (Exception e){
            e.printStackTrace();

        }

        return itemUri;
    }


    public static Uri saveToMediaStore(Context context, File file, Constant.eFileExternalType fileExternalType) {
        // A null file returns null without touching MediaStore.
        if (file == null) {
            return null;
        }
        Uri uri = insertMediaRecord(context, file, fileExternalType);
        if (writeToUri(context, file, uri)) {
            return uri;
        }
        // uri is null when the insert itself failed, and then there is no row to remove.
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
        return null;
    }
}
