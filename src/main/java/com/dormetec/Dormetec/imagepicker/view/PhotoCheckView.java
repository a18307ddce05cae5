/*
 * Draws a round selection marker: a filled circle in the primary colour when checked, or a white
 * outline ring when not. setCheck stores the state and invalidates, so onDraw repaints with the
 * new look.
 */
package com.dormetec.Dormetec.imagepicker.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.R;

public class PhotoCheckView extends View {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public PhotoCheckView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil2.dp2px(getContext(),2));
        paint.setAntiAlias(true);
        if (checked){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(getResources().getColor(R.color.colorPrimary));

        } else {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
        }
        // Centre and radius both come from the measured width, so a square view is assumed.
        // Subtracting the stroke width keeps the stroke inside the bounds. For example, a 48 px
        // wide view with a 6 px stroke gives centre (24, 24) and radius 18.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2 - paint.getStrokeWidth(), paint);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public PhotoCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
