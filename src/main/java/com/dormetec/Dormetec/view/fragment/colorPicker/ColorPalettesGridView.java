package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;

import java.util.List;

public class ColorPalettesGridView extends View {
    private Paint fillPaint;
    private Paint linePaint;
    /**
     * 1dp converted to pixels through the application context when the field is initialized,
     * before initPaints uses it.
     */
    private int lineWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
    private int cellSize;
    private List<ColorGroupBean> colorList;

    public ColorPalettesGridView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Every constructor creates the paints, which onDraw needs.
     */
    public ColorPalettesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(lineWidth);

    }

    public ColorPalettesGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorList != null) {
            for (int i = 0; i < colorList.size(); i++) {
                fillPaint.setColor(colorList.get(i).getColor());
                // Cells fill each column top then bottom: even i goes to the top row at column
                // i/2, odd i to the bottom row at column (i-1)/2; e.g. i=5 covers x from
                // 2*cellSize to 3*cellSize in the lower row.
                if (i % 2 == 0) {
                    if (i == 0) {
                        canvas.drawRect(0, 0, cellSize, cellSize, fillPaint);
                    } else {
                        canvas.drawRect(i / 2 * cellSize, 0, (i + 2) / 2 * cellSize, cellSize, fillPaint);
                    }
                } else {
                    if (i == 1) {
                        canvas.drawRect(0, cellSize, cellSize, cellSize * 2, fillPaint);
                    } else {
                        canvas.drawRect((i - 1) / 2 * cellSize, cellSize, (i + 1) / 2 * cellSize, cellSize * 2, fillPaint);
                    }
                }
                // The lines are drawn after each cell's fill, so they sit on top of every filled
                // cell; there are 3 horizontal and 11 vertical lines spanning 10*cellSize.
                canvas.drawLine(0, 0, 10 * cellSize, 0, linePaint);
                canvas.drawLine(0, cellSize, 10 * cellSize, cellSize, linePaint);
                canvas.drawLine(0, cellSize * 2, 10 * cellSize, cellSize * 2, linePaint);
                for (int j = 0; j < 11; j++) {
                    canvas.drawLine(j * cellSize, 0, j * cellSize, cellSize * 2, linePaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math: width 1000 with 3px lines gives cellSize (1000-30)/10 = 97 and height 9 +
        // 194 = 203; the height spec is ignored.
        cellSize = (width - lineWidth * 10) / 10;
        setMeasuredDimension(width, lineWidth * 3 + cellSize * 2);
    }

    public void setColorList(List<ColorGroupBean> colorList) {
        this.colorList = colorList;
        invalidate();
    }
}
