/*
 * Static helpers that turn bitmaps into PNG bytes, ARGB int arrays or packed RGB bytes and back,
 * and that scale, crop, round, blur and composite them. Each method stands alone and keeps no
 * state between calls. cropToRatio with its recycle flag set is the only place an input bitmap is
 * recycled; the other methods leave their inputs to the caller. Resources are read through the
 * application context from GlobalApplication, and images from a Uri through the caller's
 * ContentResolver.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap scaling, cropping and conversion to the byte forms that uploads and devices take.
 */
public class BitmapUtil {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** The largest centred part of the bitmap with the aspect ratio width:height. */
    public static Bitmap cropToRatio(Bitmap bitmap, int width, int height, boolean recycle) {
        // Starts with the full width and the height the ratio gives: a 400x300 bitmap at 1:1 gives
        // cropH 400, which is too tall, so the branch below switches to the full height and cropW
        // 300, cut from x 50, y 0.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        // The product is taken as a long so that w * height cannot overflow an int before the
        // division.
        int cropH = (int) ((long) w * height / width);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * width / height);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only when a different bitmap came back.
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** PNG bytes. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value has no effect here because PNG is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static int[] toPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the array is packed row by row and a pixel sits at index
        // y * width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Three bytes (red, green, blue) a pixel, row by row. */
    public static byte[] toRgbBytes(Bitmap bitmap) {
        int[] pixels = toPixels(bitmap);
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            // Each 0-255 channel is cast to a signed byte, so values from 128 up read back
            // negative unless they are masked with 0xFF, as fromPixelArray does.
            rgb[i * 3] = (byte) Color.red(pixels[i]);
            rgb[i * 3 + 1] = (byte) Color.green(pixels[i]);
            rgb[i * 3 + 2] = (byte) Color.blue(pixels[i]);
        }
        return rgb;
    }

    public static Bitmap fromPixelArray(int[] pixels, int width, int height) {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** From the three-byte form of toRgbBytes. */
    public static Bitmap fromPixelArray(byte[] rgb, int width, int height) {
        int[] pixels = new int[width * height];
        // Stops at whichever runs out first, pixels or whole three-byte groups; pixels left
        // without data stay 0, which is transparent black.
        for (int i = 0; i < pixels.length && i * 3 + 2 < rgb.length; i++) {
            pixels[i] = Color.rgb(rgb[i * 3] & 0xFF, rgb[i * 3 + 1] & 0xFF, rgb[i * 3 + 2] & 0xFF);
        }
        return fromPixelArray(pixels, width, height);
    }

    /** A drawable of the resource, decoded at the power-of-two sample size that still covers width x height. */
    public static Drawable getSampledDrawable(int resId, int width, int height) {
        Context context = GlobalApplication.getInstance();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; it does not decode any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sample = 1;
        // Doubles the sample while halving once more still covers the target: a 1000x800 resource
        // for 200x200 stops at 4 (250x200), because 8 would give 125x100.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId, options));
    }

    public static Bitmap decodeUri(Uri uri, Context context) {
        // try-with-resources closes the stream; an open failure is logged and gives null, and
        // decodeStream also gives null for data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.logError("BitmapUtil", "decodeUri " + uri, e);
            return null;
        }
    }

    /** The rotation in degrees that the image's EXIF orientation asks for, 0 when it has none. */
    public static int getRotation(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Only the three plain rotations map to degrees; mirrored or transposed orientations
            // fall to 0, as does any read error.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        // The circle's diameter is the shorter side of the bitmap.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader draws the centred square crop from the origin of the result, and CLAMP stops
        // its edges from repeating; recycle is false, so the caller's bitmap stays usable.
        paint.setShader(new BitmapShader(cropToRatio(bitmap, 1, 1, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /** Blurs by scaling down by the radius and back up with filtering. */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // A radius below 1 counts as 1. Each side is divided by it but kept at least 1 pixel, so
        // 100x50 with radius 8 shrinks to 12x6 and is scaled back up.
        int r = Math.max(1, radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / r), Math.max(1, bitmap.getHeight() / r), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** The preview with the frame drawn over each of its rowCount x columnCount cells. */
    public static Bitmap overlayBitmap(Bitmap preview, Bitmap frame, int rowCount, int columnCount) {
        // Draws on a mutable ARGB_8888 copy so that the preview itself is left unchanged.
        Bitmap result = preview.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int rows = Math.max(1, rowCount);
        int columns = Math.max(1, columnCount);
        // Counts below 1 were raised to 1 above. Cell sizes use integer division, so leftover
        // pixels on the right and bottom get no frame: 100 pixels across 3 columns gives cells of
        // 33, and the last pixel is left bare.
        int cellW = result.getWidth() / columns;
        int cellH = result.getHeight() / rows;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // A null source rect scales the whole frame into each cell.
                canvas.drawBitmap(frame, null, new Rect(column * cellW, row * cellH, (column + 1) * cellW, (row + 1) * cellH), paint);
            }
        }
        return result;
    }

    /** A copy of photo with frame drawn size pixels square, its top left at x, y. */
    public static Bitmap drawIntoPhoto(Bitmap photo, Bitmap frame, int x, int y, int size) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        // The frame is scaled into a size x size square, and any part that falls outside the photo
        // is clipped.
        new Canvas(result).drawBitmap(frame, null, new Rect(x, y, x + size, y + size), new Paint());
        return result;
    }

    /** A drawable resource id by its name, 0 when there is none. */
    public static int getPicResId(String name) {
        Context context = GlobalApplication.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
