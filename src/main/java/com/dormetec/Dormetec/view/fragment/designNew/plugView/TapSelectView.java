/*
 * A plain View that sets its background from the d2_black color resource and draws one localized
 * "tap to select" string, centered both ways, with a text size that shrinks as capacity grows;
 * bindTagAndClick attaches a tag and a click handler.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class TapSelectView extends View {

    private Context context;

    private Paint textPaint;

    public TapSelectView(Context context, int capacity) {
        super(context);
        this.context = context;
        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.FILL);
        // Integer division: capacity 4 gives 15dp and 7 gives 8dp; any capacity above 60 yields 0,
        // and capacity 0 throws ArithmeticException.
        textPaint.setTextSize(
                DensityUtil2.dp2px(context, 60 / capacity)
        );
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void bindTagAndClick(int tag, OnClickListener onclick) {
        this.setTag(tag);
        this.setOnClickListener(onclick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(context.getResources().getColor(R.color.d2_black));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This is the distance from the vertical center to the baseline. With top -40 and bottom
        // 10 it is 50/2 - 10 = 15, so the glyph box spans centerY-25 to centerY+25.
        float fontHeightOffset = (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom;
        RectF rectF = new RectF(0, 0,this.getWidth(), this.getHeight());
        float baseLineY = rectF.centerY() + fontHeightOffset;

        canvas.drawText(context.getString(R.string.app_tap_to_select), rectF.centerX(), baseLineY, textPaint);
    }
}
