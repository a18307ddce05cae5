/*
 * Draws the board's grid lines over a solid background colour. Vertical lines span cellCount =
 * gridColumns*boardSize cells, and horizontal lines span gridRows*boardSize cells. Lines on tile
 * boundaries are drawn thicker in the major colour. setupGrid must run before the first draw,
 * since it creates the paint and sets the counts.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import com.dormetec.Dormetec.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GridView extends View {
    public int cellCount;
    protected int gridColumns = 1;
    protected int gridRows = 1;
    protected int boardSize = 16;
    private Paint gridPaint;
    protected int majorLineColor = getResources().getColor(R.color.grid_view_major_line_color);   // 主要网格线颜色
    protected int minorLineColor = getResources().getColor(R.color.grid_view_minor_line_color);   // 次要网格线颜色
    public float cellSize;


    public GridView(Context context) {
        super(context);
        this.context = context;
    }

    public void drawGrid(Canvas canvas) {
        // 绘制竖直网格线
        for (int i = 0; i < cellCount + 1; i++) {
            float x = i * cellSize;
            if (i != 0 && i % 16 == 0 && i != gridColumns * boardSize && gridColumns + gridRows > 2) {
                gridPaint.setColor(majorLineColor);
                gridPaint.setStrokeWidth(2);
            } else if (gridColumns == 1 && gridRows == 1 && i == 8 && cellCount == 16){
                gridPaint.setColor(majorLineColor);
                gridPaint.setStrokeWidth(2);
            } else {
                // A stroke width of 0 is Android's one-pixel hairline, whatever the canvas scale.
                gridPaint.setStrokeWidth(0);
                gridPaint.setColor(minorLineColor);
            }
            if (i == gridRows * boardSize) {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            } else {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            }
        }
        // 绘制水平网格线
        for (int i = 0; i < gridRows * boardSize + 1; i++) {
            if (i != 0 && i % 16 == 0 && i != gridRows * boardSize && gridColumns + gridRows > 2) {
                gridPaint.setStrokeWidth(2);
                gridPaint.setColor(majorLineColor);
            }  else if (gridColumns == 1 && gridRows == 1 && i == 8 && cellCount == 16){
                gridPaint.setStrokeWidth(2);
                gridPaint.setColor(majorLineColor);
            }else {
                gridPaint.setStrokeWidth(0);
                gridPaint.setColor(minorLineColor);
            }
            float y = i * cellSize;
            if (i == gridRows * boardSize) {
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            } else {
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            }
        }
    }

    public void setupGrid(float cellSize, int gridColumns, int gridRows, int boardSize, int boardColumns) {
        this.cellSize = cellSize;
        this.gridColumns = gridColumns;
        this.gridRows = gridRows;
        this.boardSize = boardSize;
        cellCount = gridColumns * boardSize;
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
    }


    private Context context;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(context.getResources().getColor(R.color.grid_view_background_color));

        drawGrid(canvas);
    }
}
