/*
 * Gives the app per-purpose working folders under its external files directory, plus the
 * byte-level helpers used around them: reading whole files, writing bytes or PNG bitmaps, copying,
 * hashing and deleting. Most helpers log an IOException and answer null (or "" for the hash)
 * instead of throwing, while copyFile, writeAndClose and decodeSampledBitmap pass it to the
 * caller. readBytes is the common read step behind prepareUploadFile and copyToPublicShare, and
 * getFileDir supplies the folder that exportDatabase copies into.
 */
package com.dormetec.Dormetec.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The app's working folders and the file reads, writes and copies that go with them.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** The app's folders under its external files directory. */
    public enum FileDirType {
        NormalType("normal"),
        MqttType("mqtt"),
        RongYunType("rongyun"),
        VideoPicTempType("videoPicTemp"),
        DesignFrameLayerType("designFrameLayer");

        private final String folder;

        FileDirType(String folder) {
            this.folder = folder;
        }
    }

    /** The folder's path, created when missing. */
    public static String getFileDir(FileDirType type) {
        Context context = GlobalApplication.getInstance();
        // getExternalFilesDir answers null when shared storage is not available, so the internal
        // files directory takes over and the folder is never built on a null base.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, type.folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** PNG file name in dir (".png" is added to a name without extension); null when writing fails. */
    public static File saveBitmap(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A name that already holds any dot is used unchanged, so "a.jpg" still receives PNG data,
        // while "frame" becomes "frame.png".
        File file = new File(folder, name.contains(".") ? name : name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtils.logError(TAG, "saveBitmap " + file, e);
            return null;
        }
    }

    public static byte[] readBytes(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length up front. The loop repeats because one read
            // may return fewer bytes than asked. If the stream ends early, the rest of the array
            // stays zero.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return data;
        } catch (IOException e) {
            LogUtils.logError(TAG, "readBytes " + file, e);
            return null;
        }
    }

    public static byte[] readBytes(String path) {
        return readBytes(new File(path));
    }

    public static File writeBytesToFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            LogUtils.logError(TAG, "writeBytesToFile " + path, e);
            return null;
        }
    }

    /**
     * Takes ownership of the stream: it is closed even when the write throws, and the exception
     * still reaches the caller.
     */
    public static void writeAndClose(OutputStream out, byte[] data) throws IOException {
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file, which ends the copy. Both streams close through
            // try-with-resources, even on failure.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    /** A copy in the cache's upload folder, under the same name. */
    public static File prepareUploadFile(File file) {
        // When the file cannot be read, the original file is returned instead of a copy.
        byte[] data = readBytes(file);
        return data == null ? file : ResourceUtils.writeToUploadFile(file.getName(), data);
    }

    public static String calculateSha1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            // The SHA-1 digest becomes hex text through ResourceUtils. Any failure, including a
            // missing file, yields "" rather than an exception.
            return ResourceUtils.bytesToHex(digest.digest());
        } catch (Exception e) {
            LogUtils.logError(TAG, "calculateSha1 " + file, e);
            return "";
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles answers null for a plain file, which is then just deleted. Folders are emptied
        // first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void clearCache(Context context) {
        // Only the entries inside the cache directory are removed; the directory itself stays.
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /** Decoded at a sample size that keeps either side near 512 pixels or less. */
    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's bounds, without allocating pixels, to choose the
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the next halving would still leave a side of 512 or more. For
        // 2000×1500: at sample 1, 2000/2 = 1000 ≥ 512, so sample becomes 2. At sample 2, 2000/4 =
        // 500 and 1500/4 = 375 are both below 512, so the image decodes at about 1000×750.
        while (options.outWidth / (sample * 2) >= 512 || options.outHeight / (sample * 2) >= 512) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Copies the file into the shared Pictures or Movies collection and returns its uri there. */
    public static Uri copyToPublicShare(Context context, File file, Constant.eFileExternalType type) {
        boolean video = type == Constant.eFileExternalType.eFileTypeVideo;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Only videos and GIFs get their own type; every other kind is stored as image/png.
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : type == Constant.eFileExternalType.eFileTypeGif ? "image/gif" : "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists from Android 10 (Q); older systems get no relative path in the
            // values.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        }
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // insert creates the media entry before any bytes are written; null means the store
        // refused it, and nothing is written.
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return null;
        }
        boolean written = false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] data = readBytes(file);
            if (out != null && data != null) {
                out.write(data);
                written = true;
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, "copyToPublicShare " + file, e);
            written = false;
        }
        // A failed or skipped write deletes the entry again, so no empty picture or video stays
        // behind, and null is returned.
        if (!written) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }

    /** Copies the app database (dibot_db) into the normal folder, for sending from a debug screen. */
    public static void exportDatabase() {
        Context context = GlobalApplication.getInstance();
        try {
            // The copy overwrites any earlier export of the same name; a failure is only logged.
            copyFile(context.getDatabasePath("dibot_db"), new File(getFileDir(FileDirType.NormalType), "dibot_db"));
        } catch (IOException e) {
            LogUtils.logError(TAG, "exportDatabase", e);
        }
    }
}
