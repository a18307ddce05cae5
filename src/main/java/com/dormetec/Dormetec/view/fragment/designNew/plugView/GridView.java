/*
 * Draws the cell grid of a pixel editor, where every coordinate is a cell index times pixelLen.
 * configure must run before the first draw, because it creates the shared Paint and derives
 * columnCount and rowCount from the block layout. onDraw paints the background and then takes one
 * of two paths. In circle mode it fills a checkerboard and then draws trimmed lines, and both
 * steps do something only on a 256x256 grid. Otherwise it draws full-length lines, highlighting
 * block boundaries every 16 cells. The draw methods change the one Paint before each line.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Iterator;

public class GridView extends View implements IDrawSetInfo {
    private Context context;
    public int rowCount;
    public int columnCount;
    public float pixelLen;
    /**
     * Created only in configure, so drawing before configure fails on this null Paint.
     */
    private Paint paint;
    /**
     * Until configure runs, these defaults describe one 16x16 block, but columnCount and rowCount
     * stay 0.
     */
    protected int blockCountX = 1;
    protected int blockCountY = 1;
    protected int blockWidth = 16;
    protected int blockHeight = 16;
    /**
     * Both colors are resolved once, when the view is constructed.
     */
    protected int highlightLineColor = getResources().getColor(R.color.main_blue2);
    protected int normalLineColor = getResources().getColor(R.color.plugin_c13);
    private boolean showNormalLine = true;
    private boolean showCircle = false;

    public GridView(Context context) {
        super(context);
        this.context = context;
    }

    // Draws the grid lines that lie inside the circle of a 256x256 canvas.
    private void drawCircleLines(Canvas canvas) {
        if (this.showNormalLine) {
            // Stroke width 0 makes Android draw a one-pixel hairline whatever the canvas scale.
            this.paint.setStrokeWidth(0.0f);
            this.paint.setColor(this.normalLineColor);
            // Circle-mode lines exist only for a 256x256 grid; any other size shows no circle
            // lines.
            if (this.columnCount == 256 && this.rowCount == 256) {
                ArrayList lines = new ArrayList();
                // Runs to columnCount inclusive because 256 cells are bounded by 257 lines.
                // Columns missing from edgeOffsets get no line.
                for (int column = 0; column < this.columnCount + 1; column++) {
                    if (CircleData.edgeOffsets.containsKey(Integer.valueOf(column))) {
                        int offset = (Integer) CircleData.edgeOffsets.get(Integer.valueOf(column));
                        float len = this.pixelLen;
                        float x = ((float) column) * len;
                        // The offset trims the line equally at both ends. For offset 100 the line
                        // runs from cell 101 to cell 155, in pixels 101*len to 155*len.
                        float startY = ((float) (offset + 1)) * len;
                        float endY = ((float) (255 - offset)) * len;
                        // Skips empty spans. For offset 128, start 129 is past end 127, so nothing
                        // is drawn.
                        if (endY >= 0.0f && startY <= endY) {
                            lines.add(new LineCoordinates(x, startY, x, endY));
                        }
                    }
                }
                // The same offset table trims the horizontal lines, so rows and columns are cut
                // symmetrically.
                for (int row = 0; row < this.rowCount + 1; row++) {
                    if (CircleData.edgeOffsets.containsKey(Integer.valueOf(row))) {
                        int offset = (Integer) CircleData.edgeOffsets.get(Integer.valueOf(row));
                        float len = this.pixelLen;
                        float startX = ((float) (offset + 1)) * len;
                        float y = ((float) row) * len;
                        float endX = ((float) (255 - offset)) * len;
                        if (!(endX < 0.0f || startX > endX)) {
                            lines.add(new LineCoordinates(startX, y, endX, y));
                        }
                    }
                }
                // All collected lines share the paint that was set before the loops.
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    LineCoordinates line = (LineCoordinates) it.next();
                    canvas.drawLine(line.startX, line.startY, line.stopX, line.stopY, this.paint);
                }
            }
        }
    }

    // Fills the circle area of a 256x256 canvas with alternating blocks of three pixels.
    private void drawCircleFill(Canvas canvas) {
        if (this.columnCount != 256 || this.rowCount != 256) {
            return;
        }
        int color = this.context.getResources().getColor(R.color.lv_7);
        Paint.Style style = Paint.Style.FILL;
        Paint secondPassPaint = new Paint();
        secondPassPaint.setColor(color);
        secondPassPaint.setStyle(style);
        int color2 = this.context.getResources().getColor(R.color.plugin_c1);
        Paint firstPassPaint = new Paint();
        firstPassPaint.setColor(color2);
        firstPassPaint.setStyle(style);
        // The first pass paints 3-cell runs every 6 columns. Rows with row % 6 in 0..2 start at
        // column 3, and the others start at 0, which gives a checkerboard of 3x3 blocks.
        for (int row = 0; row < 256; row++) {
            int phase = row % 6;
            int firstColumn = phase == 0 || phase == 1 || phase == 2 ? 3 : 0;
            for (int column = firstColumn; column < 256; column += 6) {
                int index = column + (row * 256);
                // count is how many of the run's three cells are not outside the circle.
                int count = 0;
                if (!(CircleData.isOutside(index) || column >= 256)) {
                    count = 1;
                }
                int second = column + 1;
                int secondIndex = second + (row * 256);
                // The `>= 256` tests stop a run from spilling off the right edge. A run starting
                // at column 255 counts at most one cell.
                if (!(CircleData.isOutside(secondIndex) || second >= 256)) {
                    count++;
                }
                int third = column + 2;
                if (!(CircleData.isOutside(third + (row * 256)) || third >= 256)) {
                    count++;
                }
                if (count > 0) {
                    // The rectangle starts at the first inside cell of the run. If column is
                    // outside and the next two are inside, the rect covers column+1 and column+2.
                    int start = CircleData.isOutside(index) ? CircleData.isOutside(secondIndex) ? third : second : column;
                    canvas.drawRect(((float) start) * this.pixelLen, ((float) row) * this.pixelLen, ((float) (start + count)) * this.pixelLen, ((float) (row + 1)) * this.pixelLen, firstPassPaint);
                }
            }
        }
        for (int row = 0; row < 256; row++) {
            int phase = row % 6;
            // For phases 0..2 this yields 0 and for phases 3..5 it yields 3, so this pass fills
            // the 3x3 blocks the first pass left empty, in the second color. For example, row 4
            // starts the first pass at 0 and this pass at 3.
            int firstColumn = !(phase == 0 || phase == 1 || phase == 2) ? phase != 3 ? 3 : phase : 0;
            for (int column = firstColumn; column < 256; column += 6) {
                int index = column + (row * 256);
                // Starts at 1 and drops to 0 when the first cell is outside, matching the first
                // pass's count.
                int count = 1;
                if (CircleData.isOutside(index) || column >= 256) {
                    count = 0;
                }
                int second = column + 1;
                int secondIndex = second + (row * 256);
                if (!CircleData.isOutside(secondIndex) && second < 256) {
                    count++;
                }
                int third = column + 2;
                if (!CircleData.isOutside(third + (row * 256)) && third < 256) {
                    count++;
                }
                if (count > 0) {
                    int start = CircleData.isOutside(index) ? CircleData.isOutside(secondIndex) ? third : second : column;
                    canvas.drawRect(((float) start) * this.pixelLen, ((float) row) * this.pixelLen, ((float) (start + count)) * this.pixelLen, ((float) (row + 1)) * this.pixelLen, secondPassPaint);
                }
            }
        }
    }

    public void drawGridLines(Canvas canvas) {
        // Highlight lines are 2 px when either block count is below 4, otherwise 1 px.
        int lineWidth = 1;
        if (this.blockCountX < 4 || this.blockCountY < 4) {
            lineWidth = 2;
        }
        for (int column = 0; column < this.columnCount + 1; column++) {
            float x = this.pixelLen * ((float) column);
            // Highlights interior multiples of 16, but not column 0 or the far edge, and only when
            // there is more than one block. For 2x1 blocks of 16, column 16 is highlighted while 0
            // and 32 stay normal. A single 16x16 grid instead highlights its middle line at column
            // 8.
            if ((column == 0 || column % 16 != 0 || column == this.blockCountX * this.blockWidth || this.blockCountX + this.blockCountY <= 2) && (this.blockCountX != 1 || this.blockCountY != 1 || column != 8 || this.columnCount != 16)) {
                this.paint.setStrokeWidth(0.0f);
                this.paint.setColor(this.normalLineColor);
                // Hiding normal lines still leaves the highlighted block lines drawn.
                if (!this.showNormalLine) {
                    continue;
                }
            } else {
                this.paint.setColor(this.highlightLineColor);
                this.paint.setStrokeWidth((float) lineWidth);
            }
            if (column != this.blockCountY * this.blockWidth) {
                canvas.drawLine(x, 0.0f, x, (float) getHeight(), this.paint);
            } else {
                canvas.drawLine(x, 0.0f, x, (float) getHeight(), this.paint);
            }
        }
        for (int row = 0; row < this.blockCountY * this.blockHeight + 1; row++) {
            // Rows follow the same highlight rules as columns, including the row-8 midline on a
            // single 16x16 grid.
            if ((row != 0 && row % 16 == 0 && row != this.blockCountY * this.blockHeight && this.blockCountX + this.blockCountY > 2) || ((this.blockCountX == 1 && this.blockCountY == 1 && row == 8 && this.columnCount == 16))) {
                this.paint.setStrokeWidth((float) lineWidth);
                this.paint.setColor(this.highlightLineColor);
            } else {
                this.paint.setStrokeWidth(0.0f);
                this.paint.setColor(this.normalLineColor);
                if (!this.showNormalLine) {
                    continue;
                }
            }
            float y = this.pixelLen * ((float) row);
            if (row != this.blockCountY * this.blockWidth) {
                canvas.drawLine(0.0f, y, (float) getWidth(), y, this.paint);
            } else {
                canvas.drawLine(0.0f, y, (float) getWidth(), y, this.paint);
            }
        }
    }

    /**
     * Derives the cell counts from blocks times block size, for example 2x2 blocks of 16 give
     * 32x32. It creates a stroke paint but does not request a redraw.
     */
    public void configure(float pixelLen, int blockCountX, int blockCountY, int blockWidth, int blockHeight) {
        this.pixelLen = pixelLen;
        this.blockCountX = blockCountX;
        this.blockCountY = blockCountY;
        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.columnCount = blockCountX * blockWidth;
        this.rowCount = blockCountY * blockHeight;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is reset on every draw.
        setBackgroundColor(this.context.getResources().getColor(R.color.plugin_c25));
        // Circle mode replaces the regular grid entirely.
        if (this.showCircle) {
            drawCircleFill(canvas);
            drawCircleLines(canvas);
            return;
        }
        drawGridLines(canvas);
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.pixelLen = pixelLen;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public void setShowNormalLine(boolean showNormalLine) {
        // Redraws only when the value actually changes. postInvalidate may be called from a non-UI
        // thread.
        boolean changed = showNormalLine != this.showNormalLine;
        this.showNormalLine = showNormalLine;
        if (changed) {
            postInvalidate();
        }
    }

    /**
     * Holds the end points of one line collected by drawCircleLines before drawing.
     */
    private static class LineCoordinates {
        float startX;
        float startY;
        float stopX;
        float stopY;

        public LineCoordinates(float startX, float startY, float stopX, float stopY) {
            this.startX = startX;
            this.startY = startY;
            this.stopX = stopX;
            this.stopY = stopY;
        }
    }
}
