/*
 * Draws a level track: a white line across the view, an orange progress segment, and three
 * circular level markers at a quarter, a half and three quarters of the width. onMeasure records
 * the width and fixes the height at two marker radii, and the line runs through the marker centres
 * at y = markerRadius. Until setMissionResponse supplies data and forces a redraw, only the white
 * line is drawn.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;

public class GradeProgressView extends View {
    private Paint paint;
    private EveryDayMissionResponse missionResponse;
    private int viewWidth = 0;
    /**
     * initPaint sets this to 20 dp, the same 20 dp that onMeasure doubles for the height, so the
     * circles fill the whole view height.
     */
    private int markerRadius = 0;

    public GradeProgressView(Context context) {
        super(context);
        initPaint();
    }

    private void drawBaseLine(Canvas canvas) {
        this.paint.setColor(-1);
        canvas.drawLine(0.0f, this.markerRadius, this.viewWidth, this.markerRadius, this.paint);
    }

    private void drawLevelMarkers(Canvas canvas) {
        if (this.missionResponse != null) {
            if (this.missionResponse.getCurLevel() == 0) {
                // At level 0 the markers read Lv.0, Lv.1 and Lv.2, and progress starts from the
                // first marker. Otherwise they read the previous, current and next level, and
                // progress starts from the middle one. Reached markers are orange with white text;
                // upcoming ones are white with grey text.
                drawProgressLine(canvas, (this.viewWidth / 4) + getProgressLineLength());
                drawLevelMarker(canvas, this.viewWidth / 4, "Lv." + this.missionResponse.getCurLevel(), Color.WHITE, Color.parseColor("#F6B02C"));
                drawLevelMarker(canvas, this.viewWidth / 2, "Lv." + (this.missionResponse.getCurLevel() + 1), Color.parseColor("#C8C8C8"), Color.WHITE);
                drawLevelMarker(canvas, (this.viewWidth / 4) * 3, "Lv." + (this.missionResponse.getCurLevel() + 2), Color.parseColor("#C8C8C8"), Color.WHITE);
                return;
            }
            drawProgressLine(canvas, (this.viewWidth / 2) + getProgressLineLength());
            drawLevelMarker(canvas, this.viewWidth / 4, "Lv." + (this.missionResponse.getCurLevel() - 1), Color.WHITE, Color.parseColor("#F6B02C"));
            drawLevelMarker(canvas, this.viewWidth / 2, "Lv." + this.missionResponse.getCurLevel(), Color.WHITE, Color.parseColor("#F6B02C"));
            drawLevelMarker(canvas, (this.viewWidth / 4) * 3, "Lv." + (this.missionResponse.getCurLevel() + 1), Color.parseColor("#C8C8C8"), Color.WHITE);
        }
    }

    private void drawProgressLine(Canvas canvas, float endX) {
        this.paint.setColor(Color.parseColor("#F6B02C"));
        canvas.drawLine(0.0f, this.markerRadius, endX, this.markerRadius, this.paint);
    }

    private void drawLevelMarker(Canvas canvas, float x, String label, int textColor, int circleColor) {
        this.paint.setColor(Color.parseColor("#F6B02C"));
        this.paint.setColor(circleColor);
        canvas.drawCircle(x, this.markerRadius, this.markerRadius, this.paint);
        this.paint.setColor(textColor);
        this.paint.setTextSize(DensityUtil2.dp2px(getContext(), 16.0f));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Vertically center the label on the marker
        this.paint.setTextAlign(Paint.Align.CENTER);
        // The expression (bottom - top) / 2 - bottom is the distance from the text's vertical
        // middle to its baseline. It is added to markerRadius, the y of the circle centre.
        canvas.drawText(label, x, (((fontMetrics.bottom - fontMetrics.top) / 2.0f) - fontMetrics.bottom) + this.markerRadius, this.paint);
    }

    private void initPaint() {
        this.paint = new Paint();
        this.markerRadius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
    }

    /**
     * Returns the length past the current marker's centre: one radius plus the gained share of the
     * gap between two neighbouring circle edges. With width 800, radius 40, total 200 and diffExp
     * 50, it is 40 + (200 - 80) * 150 / 200 = 130. The arithmetic is in integers, so it truncates,
     * and a total of zero throws ArithmeticException.
     */
    public int getProgressLineLength() {
        int radius = this.markerRadius;
        int width = this.viewWidth;
        int gainedExp = this.missionResponse.getNextLevelTotalExp() - this.missionResponse.getDiffExp();
        int totalExp = this.missionResponse.getNextLevelTotalExp();
        return radius + (((width / 4) - (radius * 2)) * gainedExp) / totalExp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paint.setColor(Color.parseColor("#F6B02C"));
        // The stroke width is 15 raw pixels, not converted from dp.
        this.paint.setStrokeWidth(15.0f);
        drawBaseLine(canvas);
        drawLevelMarkers(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and is always 40 dp.
        setMeasuredDimension(this.viewWidth, DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f) * 2);
    }

    public void setMissionResponse(EveryDayMissionResponse everyDayMissionResponse) {
        this.missionResponse = everyDayMissionResponse;
        invalidate();
    }

    public GradeProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public GradeProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();
    }
}
