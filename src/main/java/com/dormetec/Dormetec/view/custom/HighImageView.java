/*
 * An image view that sets a canvas draw filter turning on anti-aliasing and bitmap filtering
 * before drawing as usual, which smooths scaled or rotated images. It has only the XML-inflation
 * constructor.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HighImageView extends AppCompatImageView {

    public HighImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first argument, 0, clears no paint flags, and the second adds both flags to every
        // draw made through this canvas afterwards. A new filter object is created on each draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }

}
