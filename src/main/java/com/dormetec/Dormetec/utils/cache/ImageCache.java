/*
 * Records where a downloaded image file lives. putBitmap stores the file's absolute path as a
 * string in DiskCache under a key built from the URL's MD5, and getBitmap reads that path back and
 * decodes the file at it. Only the path is cached, so a hit still needs the file to exist.
 */
package com.dormetec.Dormetec.utils.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.Md5Util;

import java.io.File;

public class ImageCache {

    public static synchronized Bitmap getBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Uses the same key form as putBitmap. On a miss, getString returns "", which is
            // passed to the decoder as is.
            String key = "normal_image" + Md5Util.md5String(url);
            String diskPath = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "disk_cache", key);
            try {
                // Any exception while decoding is printed and ends in a null result.
                Bitmap bitmap = FileUtils.decodeSampledBitmap(diskPath);
                return bitmap;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static synchronized void putBitmap(String url, File file) {
        if (!TextUtils.isEmpty(url)&&file!=null&&file.exists()) {
            String key = "normal_image" + Md5Util.md5String(url);
            // The path is written asynchronously, so a getBitmap for the same URL right after this
            // call may still miss.
            DiskCache.getInstance().putStringAsync(GlobalApplication.getInstance(), key, "disk_cache", file.getAbsolutePath());
        }
    }
}
