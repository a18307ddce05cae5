/*
 * Decodes a still image into at most one bitmap, turned upright by its EXIF rotation and cropped
 * to the width:height ratio.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.dormetec.Dormetec.utils.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFileReader implements PhotosHandle.BitmapFileReader {
    @Override
    public List<Bitmap> readFrames(File file, int width, int height) {
        List<Bitmap> bitmaps = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that cannot be decoded yields an empty list.
        if (bitmap == null) {
            return bitmaps;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The EXIF degree is applied through a rotation matrix that builds a new bitmap. A
            // degree of 0 keeps the orientation.
            int exifOrientation = com.lzy.imagepicker.util.BitmapUtil.getBitmapDegree(file.getAbsolutePath());
            Matrix matrix = new Matrix();
            matrix.postRotate(exifOrientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // A null crop result leaves the list empty.
        Bitmap croppedBitmap = BitmapUtil.cropToRatio(bitmap, width, height, false);
        if (croppedBitmap != null) {
            bitmaps.add(croppedBitmap);
        }
        return bitmaps;
    }
}
