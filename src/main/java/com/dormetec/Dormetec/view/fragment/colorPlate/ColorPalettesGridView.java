/*
 * Draws a list of colors as a grid of square cells, ten to a row, each filled with its color and
 * outlined in white. onMeasure takes the width from the measure spec, splits it into ten cells and
 * sets the height to two cells. onDraw depends on cellSize from that pass. setColorList only
 * stores the list and requests a redraw.
 */
package com.dormetec.Dormetec.view.fragment.colorPlate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;

import java.util.List;

public class ColorPalettesGridView extends View {

    private List<ColorGroupBean> colors;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Side length of one cell in pixels; it stays 0 until onMeasure has run.
     */
    private int cellSize;

    public ColorPalettesGridView(Context context) {
        super(context);
    }

    public ColorPalettesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2);
    }

    public ColorPalettesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorList(List<ColorGroupBean> colorList) {
        colors = colorList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null) {
            for (int i = 0; i < colors.size(); i++) {
                ColorGroupBean colorGroup = colors.get(i);
                fillPaint.setColor(colorGroup.getColor());
                // Indices 0 to 9 fill the top row from left to right and 10 to 19 the bottom row,
                // so cell i sits under cell i - 10.
                if (i < 10) {
                    canvas.drawRect(cellSize * i, 0, cellSize * (i + 1), cellSize, fillPaint);
                    if (i == 0) {
                        // The 2-pixel stroke is centered on the rectangle edge, so the first cell
                        // of each row starts 1 pixel in to keep its left outline inside the view.
                        canvas.drawRect(cellSize * i + 1, 0, cellSize * (i + 1), cellSize, strokePaint);
                    } else {
                        canvas.drawRect(cellSize * i, 0, cellSize * (i + 1), cellSize, strokePaint);
                    }
                } else {
                    canvas.drawRect(cellSize * (i - 10), cellSize, cellSize * (i - 10 + 1), cellSize * 2, fillPaint);
                    if (i == 10) {
                        canvas.drawRect(cellSize * (i - 10) + 1, cellSize, cellSize * (i - 10 + 1), cellSize * 2, strokePaint);
                    } else {
                        canvas.drawRect(cellSize * (i - 10), cellSize, cellSize * (i - 10 + 1), cellSize * 2, strokePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Twenty pixels are held back before dividing by ten; e.g. a width of 1020 gives cellSize
        // 100 and a height of 200.
        cellSize = (width - 20) / 10;
        setMeasuredDimension(width, cellSize * 2);
    }
}
