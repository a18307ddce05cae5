/*
 * Overlay that paints only the cells changed since the last full record render. Each entry is a
 * board index and colour, laid out by the column count given to initView. initView must run before
 * the first draw, because it creates the paint and rectangle. PixelDataView adds entries in
 * setPixel and clears them once the record view has re-rendered.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {
    private Paint paint;
    private float cellSize;
    private RectF cellRect;
    private int columns;
    private String tag = CanvasView.class.getSimpleName();
    private List<PixelEntry> pixelList = new ArrayList<>();

    public CanvasView(Context context) {
        super(context);
    }

    /**
     * Only queues the entry; the caller must invalidate for it to appear. Repeated indices are all
     * kept and drawn in order, so the last one wins.
     */
    public void addPixel(int index, int color) {
        pixelList.add(new PixelEntry(index, color));
    }

    public void clearPixels() {
        pixelList.clear();
        invalidate();
    }

    public void initView(float width, int tileColumns, int tileRows, int gridCellsX, int gridCellsY) {
        cellSize = width;
        columns = tileColumns * gridCellsX;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        cellRect = new RectF();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PixelEntry pixelEntry : pixelList) {
            int index = pixelEntry.index;
            int color = pixelEntry.color;

            // Row-major decoding: with columns = 32, index 70 gives x = 6 and y = 2, drawn at
            // (6*cellSize, 2*cellSize).
            int x = index % columns;
            int y = index / columns;
            float left = x * cellSize;
            float top = y * cellSize;
            paint.setColor(color);
            cellRect.set(left, top, left + cellSize, top + cellSize);
            canvas.drawRect(cellRect, paint);
        }
    }

    public static class PixelEntry {
        public int index;
        public int color;

        public PixelEntry(int index, int color) {
            this.index = index;
            this.color = color;
        }
    }
}
