/*
 * Draws a row of rounded bars that marks the current position, with the bar at checkPos in white
 * and the rest in gray. onMeasure splits the width into NUM_SIZE - 1 equal slots, and
 * drawIndicator fills every other slot, so NUM_SIZE / 2 bars of width item_w are separated by gaps
 * of item_w. setSize sets NUM_SIZE to twice the device count, which gives one bar per device, and
 * setCheckPos redraws with the new highlight.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GameIndicator extends View {
    private Paint mPaint;
    private int item_w;
    private int item_h;
    private int checkPos;
    /**
     * Holds twice the number of bars. The default of 10 gives five bars.
     */
    private int NUM_SIZE = 10;
    private int length;

    public GameIndicator(Context context) {
        super(context);
        init();
    }

    public GameIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#9B9B9B"));
        mPaint.setStyle(Paint.Style.FILL);
        item_h = 10;
    }

    public void drawIndicator(Canvas canvas) {
        int right = 0;
        int top = 0;
        int bottom = item_h;
        for (int i = 0; i < (NUM_SIZE / 2); i++) {
            // Bar i spans from 2*i*item_w to 2*i*item_w + item_w. For a 900 px width with NUM_SIZE
            // 10, item_w is 100, so the bars run 0-100, 200-300 and so on up to 800-900, which
            // ends flush with the right edge.
            int left = i * 2 * item_w;
            if (i == 0) {
                right = item_w;
            } else {
                right += 2 * item_w;
            }
            if (checkPos == i) {
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(Color.parseColor("#9B9B9B"));
            }
            canvas.drawRoundRect(new RectF(left, top, right, bottom), 10.0F, 10.0F, mPaint);
        }
    }

    public GameIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        length = MeasureSpec.getSize(widthMeasureSpec);
        // The divisor is NUM_SIZE - 1 because n bars plus the n - 1 gaps between them make 2n - 1
        // equal slots.
        item_w = length / (NUM_SIZE - 1);
        MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setCheckPos(int pos) {
        this.checkPos = pos;
        invalidate();
    }

    public void setSize(int deviceNum) {
        // Only NUM_SIZE changes here; item_w keeps its old value until the next onMeasure, and no
        // redraw is requested.
        this.NUM_SIZE = deviceNum * 2;
    }
}
