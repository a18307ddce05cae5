/*
 * Draws a square grid of coloured cells, columnMax by columnMax, from a row-major array of ARGB
 * ints. The array starts out all black. It can be replaced whole through setData, or reset to
 * black at a new size through setColumnMax. Drawing and both setters lock on the view, so the
 * array and columnMax change together. Every change calls invalidate so the grid is redrawn.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LedMatrixView extends View {
    //view实际的宽高
    private int measuredWidth = 1080;
    private int measuredHeight = 1080;

    private Paint paint;

    //像素
    private float gap = 1f;
    private float cellSize;

    private int[] pixels;
    private int columnMax = 16;
    private String tag = getClass().getName();


    public LedMatrixView(Context context) {
        this(context, null);
    }

    public LedMatrixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LedMatrixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The backing array holds one entry per cell, columnMax squared in all: 256 for the
        // default 16.
        pixels = new int[columnMax * columnMax];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.BLACK;
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);


    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMatrix(canvas);
    }

    private synchronized void drawMatrix(Canvas canvas) {
        // Cell size comes from the width only, leaving a gap before, between and after the cells.
        // For a width of 1080, 16 columns and gap 1, that is (1080 − 17) / 16 = 66.4375. The rows
        // reuse this size, so the grid stays square.
        cellSize = ((float) (getWidth() - (columnMax + 1) * gap)) / (columnMax);

        if (pixels == null) return;
        int row = 0, col = 0;
        // The loop walks however many entries the array holds and starts a new row every columnMax
        // entries.
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];

            paint.setColor(color);

            canvas.drawRect(getCellX(col), getCellY(row),
                    getCellX(col) + cellSize, getCellY(row) + cellSize, paint);
            col++;
            if (col >= columnMax) {
                col = 0;
                row++;
            }
        }
    }

    private float getCellX(int col) {
        // Each cell starts one gap plus col steps of cell-plus-gap from the edge. For col 15 that
        // is 1 + 67.4375 × 15 = 1012.5625, so the cell ends at 1079 and one gap is left before
        // 1080.
        return gap + (cellSize + gap) * col;
    }

    private float getCellY(int row) {
        return gap + (cellSize + gap) * row;
    }

    public void setColumnMax(int columnMax) {
        synchronized (this) {
            // The old colours are dropped and the grid is reset to black at the new size.
            this.columnMax = columnMax;
            this.pixels = new int[columnMax * columnMax];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = Color.BLACK;
            }
        }
        invalidate();
    }

    public void setData(int[] pixels) {
        synchronized (this) {
            // The caller's array reference is stored, not copied, so the caller's later writes to
            // it show on the next draw.
            this.pixels = pixels;
        }
        invalidate();
    }

    /**
     * Returns the live array that onDraw paints, not a copy.
     */
    public int[] getData() {
        synchronized (this) {
            return pixels;
        }
    }

}
