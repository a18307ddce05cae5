/*
 * Draws the image and then, once a border colour has been set, strokes a one-colour rectangle over
 * it. setBorderSides and setBorderWidth change where and how thick that rectangle is on the next
 * redraw, because onDraw builds a new paint from the current fields each time.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BorderImageView extends AppCompatImageView {

    private int borderWidth = 1;
    private int borderColor;
    /**
     * Set only by setBorderColor; while false, onDraw draws the image and nothing else.
     */
    private boolean hasBorder;

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean borderTop;
    private boolean borderBottom;
    private boolean borderLeft;
    private boolean borderRight;

    /**
     * Each flag moves one edge of the stroked rectangle by a pixel in onDraw, but all four sides
     * are always stroked; no redraw is requested here.
     */
    public void setBorderSides(boolean top, boolean bottom, boolean left, boolean right) {
        this.borderTop = top;
        this.borderBottom = bottom;
        this.borderLeft = left;
        this.borderRight = right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasBorder) return;
        Rect clipBounds = canvas.getClipBounds();
        if (borderTop){
            // Each enabled side moves one pixel toward smaller coordinates: a 100x50 clip with top
            // and right enabled becomes (0,-1)-(99,50).
            --clipBounds.top;
        }
        if (borderBottom){
            --clipBounds.bottom;
        }
        if (borderLeft){
            --clipBounds.left;
        }
        if (borderRight){
            --clipBounds.right;
        }
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRect(clipBounds, paint);

    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.hasBorder = true;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
