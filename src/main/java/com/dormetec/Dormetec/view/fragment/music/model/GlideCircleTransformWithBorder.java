/*
 * Crops a bitmap to a centred square and paints it as an anti-aliased circle for Glide, optionally
 * drawing a ring on top with a border paint. The side of the square is the shorter source edge
 * minus half the border width.
 */
package com.dormetec.Dormetec.view.fragment.music.model;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 生成圆形图片，设置了边框画笔时绘制边框
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {
    private Paint mBorderPaint;
    private float mBorderWidth;

    private Bitmap cropCircleWithBorder(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Half the border width is taken off the square's side and, when a border paint is set,
        // off the ring's radius. For example, a 200x300 source with border width 10 gives size
        // 195, x = 2 and y = 52.
        float realBorderWidth = mBorderWidth / 2;
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (realBorderWidth));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A pooled ARGB_8888 bitmap of the right size is reused when the pool has one; otherwise a
        // new one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint Bitmappaint = new Paint();
        // CLAMP tiling only affects pixels outside the square, and the circle never reaches them
        // because its radius is half the square's side.
        Bitmappaint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmappaint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, Bitmappaint);

        if (mBorderPaint != null) {
            // The ring is centred half a border width inside the image edge.
            float borderRadius = radius - realBorderWidth;
            canvas.drawCircle(radius, radius, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used. The output size comes from the source
        // alone.
        return cropCircleWithBorder(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
