/*
 * Draws a list of coloured squares, each placed by a linear index into a grid xCount cells wide,
 * with sides pixelLen long. setup must run before the first draw with pixels, because it creates
 * the paint and rectangle and sets xCount. addPixel does not trigger a redraw, so callers must
 * invalidate afterwards; clearPixels does redraw.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View implements IDrawSetInfo {
    private String TAG = getClass().getSimpleName();
    private int xCount;

    private RectF rect;
    private float pixelLen;
    private Paint paint;
    private int yCount;
    private List pixels = new ArrayList();

    public CanvasView(Context context) {
        super(context);
    }

    public void addPixel(int pos, int colr) {
        pixels.add(new CanvasInfo(pos, colr));
    }

    public void clearPixels() {
        pixels.clear();
        invalidate();
    }

    public void setup(float pixelLen, int xscale, int yscale, int xLen, int yLen) {
        this.pixelLen = pixelLen;
        xCount = xscale * xLen;
        yCount = yscale * yLen;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Object temp : pixels) {
            CanvasInfo info = (CanvasInfo) temp;
            int pos = info.position;
            // Row-major split: with xscale 2 and xLen 16, xCount is 32, so pos 40 is column 8 of
            // row 1, and with pixelLen 10 it fills from (80,10) to (90,20).
            int x = pos % xCount;
            int y = pos / xCount;
            float left = x * pixelLen;
            float top = y * pixelLen;
            paint.setColor(info.color);
            rect.set(left, top, left + pixelLen, top + pixelLen);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void setPixelLen(float pixelLen) {
        // Only stores the size; the new length shows on the next redraw.
        this.pixelLen = pixelLen;
    }

    public static class CanvasInfo {
        public int color;
        public int position;

        public CanvasInfo(int pos, int colr) {
            this.position = pos;
            this.color = colr;
        }
    }
}
