/*
 * Draws a level progress track with three circles at a quarter, half and three quarters of the
 * width, labelled with consecutive levels from an EveryDayMissionResponse. A white line crosses
 * the full width, an orange line shows progress, and the circles are drawn last so they cover the
 * line ends. At level 0 the circles read Lv.0, Lv.1 and Lv.2 and progress starts at the first
 * circle. At higher levels they read the previous, current and next level and progress starts at
 * the middle circle. Nothing beyond the background line is drawn until setMissionResponse supplies
 * data.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class GradeProgressView extends View {

    private Paint mPaint;
    private int width;
    private int radius;
    private EveryDayMissionResponse mMissionResponse;

    public GradeProgressView(Context context) {
        super(context);
        initConfig();
    }

    public GradeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    private void initConfig() {
        mPaint = new Paint();
        // The circle radius is 20 dp. The measured height is twice that, so each circle exactly
        // fills the view's height and all drawing is centred on y = radius.
        radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);

    }

    public GradeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#F6B02C"));
        // The 15 px stroke width is reset on every draw and applies to both horizontal lines.
        mPaint.setStrokeWidth(15);
        drawBGLine(canvas);
        drawGradeTxt(canvas);
    }

    private void drawGradeTxt(Canvas canvas) {
        if (mMissionResponse != null) {
            if (mMissionResponse.getCurLevel() == 0) {
                // At level 0 progress runs from the first circle toward the second, so the line's
                // length is measured from width / 4.
                drawProgressLine(canvas,width / 4+getProgressLineLength());
                drawText(canvas, width / 4, "Lv." + mMissionResponse.getCurLevel(), Color.WHITE, Color.parseColor("#F6B02C"));
                drawText(canvas, width / 2, "Lv." + (mMissionResponse.getCurLevel() + 1), Color.parseColor("#C8C8C8"), Color.WHITE);
                drawText(canvas, width / 4 * 3, "Lv." + (mMissionResponse.getCurLevel() + 2), Color.parseColor("#C8C8C8"), Color.WHITE);
            } else {
                drawProgressLine(canvas,width / 2+getProgressLineLength());
                drawText(canvas, width / 4, "Lv." + (mMissionResponse.getCurLevel() - 1), Color.WHITE, Color.parseColor("#F6B02C"));
                drawText(canvas, width / 2, "Lv." + mMissionResponse.getCurLevel(), Color.WHITE, Color.parseColor("#F6B02C"));
                drawText(canvas, width / 4 * 3, "Lv." + (mMissionResponse.getCurLevel() + 1), Color.parseColor("#C8C8C8"), Color.WHITE);
            }
        }
    }

    private void drawBGLine(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        canvas.drawLine(0, radius, width, radius, mPaint);
    }


    private void drawProgressLine(Canvas canvas, float length) {
        mPaint.setColor(Color.parseColor("#F6B02C"));
        canvas.drawLine(0, radius, length, radius, mPaint);
    }

    private void drawText(Canvas canvas, float x, String text, int txtColor, int circleColor) {
        // The first setColor is overridden by the next line; the circle is drawn in circleColor.
        mPaint.setColor(Color.parseColor("#F6B02C"));
        mPaint.setColor(circleColor);
        canvas.drawCircle(x, radius, radius, mPaint);
        mPaint.setColor(txtColor);
        mPaint.setTextSize(DensityUtil2.dp2px(getContext(), 16));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Puts the text's vertical centre on y = radius so the label sits in the middle of the
        // circle.
        float baseline = (fm.bottom - fm.top) / 2 - fm.bottom + radius;
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, baseline, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The width comes from the spec size whatever the mode, and the height is fixed at 40 dp.
        setMeasuredDimension(width, DensityUtil2.dp2px(GlobalApplication.getInstance(), 20) * 2);
    }

    public void setMissionResponse(EveryDayMissionResponse missionResponse) {
        mMissionResponse = missionResponse;
        invalidate();
    }


    /**
     * Returns how far past the current circle's centre the progress line should reach. Its result
     * is valid only while mMissionResponse is non-null, which drawGradeTxt checks before calling
     * it.
     */
    public int getProgressLineLength() {
        int baseLineLen=width/4-2*radius;
        // Scales the gap between circles by the fraction of experience already earned. For width
        // 1000 and radius 50 the gap is 150; with a total of 100 and a diff of 40 the extra is 90,
        // so the function returns 140. When diff is 0 the line stops at the next circle's left
        // edge.
        int extra=(int)(baseLineLen*(mMissionResponse.getNextLevelTotalExp()-mMissionResponse.getDiffExp())/mMissionResponse.getNextLevelTotalExp());
        return radius+extra;
    }
}
