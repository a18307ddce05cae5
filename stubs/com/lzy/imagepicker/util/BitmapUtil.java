// Stand-in for lzy imagepicker's BitmapUtil: the rotation an image's EXIF orientation asks for.
package com.lzy.imagepicker.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {

    /** 0, 90, 180 or 270 degrees; 0 when the file has no orientation. */
    public static int getBitmapDegree(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
