package com.dormetec.Dormetec.utils.image;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;


import io.reactivex.Observable;

/** Pixel data to bitmaps: one frame for previews, a whole board for the drawing views. */
public class BitmapDecoder {
    /** A single 11x11 or 16x16 frame. */
    public static Observable<Bitmap> decodeBitmap(byte[] data) {
        return PixelBitmapFactory.loadBitmapAsync(data);
    }

    /** A whole board of rows x columns 16-pixel tiles, pixelScale screen pixels per dot. */
    public static Observable<Bitmap> decode(byte[] data, int rows, int columns, int zoomLevel, int pixelScale) {
        return PixelBitmapFactory.loadGridBitmapAsync(data, rows, columns, Math.max(1, pixelScale));
    }
}
