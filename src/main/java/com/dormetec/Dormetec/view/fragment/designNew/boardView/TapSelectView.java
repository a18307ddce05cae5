/*
 * Draws a clickable tile showing the append string resource centred in gray on a semi-transparent
 * background. bind stores the tile's index as its tag, so one shared listener can tell tiles apart
 * through getTag.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

/**
 * tap选择view的功能
 */

public class TapSelectView extends View {
    private Context context;
    private Paint textPaint;

    public TapSelectView(Context context, int size) {
        super(context);

        this.context = context;
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.GRAY);
        this.textPaint.setStyle(Paint.Style.FILL);
        // The text size uses integer division: size 4 gives 15 dp, and size 7 gives 8 dp.
        this.textPaint.setTextSize(DensityUtil2.dp2px(context, 60 / size));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void bind(int index, OnClickListener onClickListener) {
        this.setTag(index);
        this.setOnClickListener(onClickListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(this.context.getResources().getColor(R.color.smallTransparent));
        // 文字垂直居中的基线偏移
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        // With top -40 and bottom 10 the offset is 15, so the glyph box from baseline + top to
        // baseline + bottom spans 25 on each side of the centre.
        float offset = (bottom - fontMetrics.top) / 2 - bottom;
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        float y = rect.centerY() + offset;
        canvas.drawText(context.getString(R.string.append), rect.centerX(), y, this.textPaint);

    }
}
