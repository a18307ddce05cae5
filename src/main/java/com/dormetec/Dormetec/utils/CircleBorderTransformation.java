/*
 * Glide bitmap transformation that crops each loaded image to a centred square, paints it as a
 * filled circle and strokes a coloured ring over the circle's edge. The constructor converts the
 * border width from dp to pixels once and builds one stroke Paint that every transform call
 * reuses. transform passes each bitmap straight to circleCrop, which takes its output bitmap from
 * Glide's pool when one of the right size is free.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.security.MessageDigest;

public class CircleBorderTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private Paint borderPaint;
    private float borderWidth;

    public CircleBorderTransformation(Context context, int dp, int color) {
        // Uses the system display density, so 2 dp on a density-2.0 screen gives a 4 px stroke.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        borderWidth = dp * scale;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {

        if (source == null) return null;

        // The square side is the shorter source side less half the border, so a 200x300 source
        // with a 4 px border gives 198, and x = 1, y = 51 centre the crop.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // When the pool returns null, a fresh ARGB_8888 bitmap of the same size is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader lays the square over the canvas from its origin, so the circle of
        // radius size/2 shows the square's inscribed disk.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        Paint border = this.borderPaint;
        if (border != null) {
            // A stroke is centred on its path, so pulling the radius in by half the border keeps
            // the ring inside the bitmap: r = 99 with a 4 px border draws at radius 97, covering
            // radii 95 to 99.
            canvas.drawCircle(r, r, r - (borderWidth / 2), border);
        }

        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return circleCrop(pool, source);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
