/*
 * Provides an image view that turns on anti-aliasing and bitmap filtering on the canvas before
 * each draw, so that scaled images are drawn smoothed.
 */
package com.dormetec.Dormetec.view.custom.imageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class HighImageView extends AppCompatImageView {

    public HighImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 0 clears no paint flags, and the second argument adds both flags to all drawing done
        // through this canvas by super.onDraw.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        super.onDraw(canvas);
    }
}
