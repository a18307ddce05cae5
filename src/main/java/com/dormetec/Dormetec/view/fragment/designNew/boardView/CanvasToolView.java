/*
 * Draws a grid of filled squares from a flat colour array, one square of side cellSize per entry.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CanvasToolView extends View {
    private String tag = CanvasToolView.class.getSimpleName();
    private Paint paint;
    private int[] colorData;
    private int rows;
    private int columns;
    private float cellSize;
    private RectF cellRect;

    public CanvasToolView(Context context) {
        super(context);
        paint = new Paint();
        cellRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        float y = 0;
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                x = r * cellSize;
                y = c * cellSize;
                // Entries are read in stripes: the stripe drawn at y = c*cellSize takes rows
                // consecutive entries starting at c*rows. For example, with rows = 4, c = 1 and r
                // = 2, index 6 is drawn at (2*cellSize, cellSize).
                int color = colorData[c * rows + r];
                paint.setColor(color);
                cellRect.set(x, y, x + cellSize, y + cellSize);
                canvas.drawRect(cellRect, paint);
            }
        }
    }

    public void setData(int[] colorData) {
        this.colorData = colorData;
    }
}
