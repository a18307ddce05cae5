/*
 * Draws a vertical fast-scroll strip on the right edge with a bitmap thumb, plus a rounded date
 * pill beside the thumb while it is being dragged. A touch near the thumb starts a drag, and
 * moveThumb clamps the thumb inside the view, turns its top into a 0..1 fraction and reports it
 * through OnScrollListener. setScrollFraction works the other way: it places the thumb from a
 * fraction supplied from outside and hides the pill. Release or cancel hides the pill and notifies
 * OnTouchUpListener, and setYearLabels sets the pill text.
 */
package com.dormetec.Dormetec.imagepicker.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.Calendar;

import androidx.core.content.ContextCompat;

public class ScrollBarView extends View {
    private Paint barPaint;
    private Bitmap thumbBitmap;
    private int thumbColor;
    private int backgroundColor;
    /**
     * Overwritten in init() by the bitmap width. It is the width of both the track and the thumb,
     * and both are drawn flush with the right edge.
     */
    private int thumbWidth = 40;
    /**
     * Replaced in init() by the thumb bitmap's height; sets the travel range in moveThumb and setScrollFraction.
     */
    private float thumbHeight = 88;
    private float thumbTop;
    private boolean dragging = false;
    /**
     * While true, moveThumb does not report to the scroll listener. setScrollFraction sets it only
     * for the span of its own update.
     */
    private boolean updatingPosition = false;
    private OnScrollListener scrollListener;
    private OnTouchUpListener touchUpListener;

    private int bitmapWidth;
    private int bitmapHeight;


    private Paint textPaint;
    private float labelPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 8);
    private String yearLabel = "2024-07-06";
    private int labelTextSize = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
    private int textColor = Color.parseColor("#B3B3B5");
    private int textSize = 12;
    private boolean showLabel;

    public ScrollBarView(Context context) {
        super(context);
        init();
    }

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void drawYearLabel(Canvas canvas) {
        if (showLabel) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(labelTextSize);

            // 计算标签位置，使其与滑块垂直居中
            float x = getWidth() - thumbWidth;
            // Uses bitmapHeight, which init() also copies into thumbHeight, so the pill's centre
            // line lines up with the thumb's middle.
            float y = thumbTop+bitmapHeight/2f;
            float textWidth = textPaint.measureText(yearLabel);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            float minHeight = DensityUtil2.dp2px(getContext(), 32);
            float rectHeight = Math.max(textHeight + 2 * labelPadding, minHeight); // 确保高度至少为32dp

            // 计算矩形框的位置
            float rectWidth = textWidth + 2 * labelPadding;
            // The pill's right edge sits 20 px left of the track, so it stays clear of the thumb
            // column.
            float rectX = x - rectWidth-20;
            float rectY = y - rectHeight / 2;
            RectF rect = new RectF(rectX, rectY, rectX + rectWidth, rectY + rectHeight);


            // 计算文字的垂直位置，使其在矩形框内居中
            float textY = rectY + (rectHeight - (fontMetrics.ascent + fontMetrics.descent)) / 2;
            float textX=rectX + (rectWidth-textWidth)/2;

            // 绘制圆角矩形背景
            Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectPaint.setColor(Color.parseColor("#26272B")); // 背景颜色
            // A corner radius of half the height makes both ends fully round.
            canvas.drawRoundRect(rect, rectHeight / 2, rectHeight / 2, rectPaint);

            // 绘制文字
            canvas.drawText(yearLabel, textX, textY, textPaint);
        }
    }

    private void init() {
        // Casts select_thumb to a BitmapDrawable. The bitmap's size then sets the thumb dimensions
        // used for drawing, hit-testing and the travel range.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.select_thumb)).getBitmap();
        thumbBitmap = bitmap;
         bitmapWidth = thumbBitmap.getWidth();
         bitmapHeight = thumbBitmap.getHeight();
        thumbWidth=bitmapWidth;
        thumbHeight = bitmapHeight;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbColor = ContextCompat.getColor(getContext(), R.color.scroll_bar_view_thumb_color);
        backgroundColor = Color.parseColor("#1E1E1E");
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil2.dp2px(getContext(), textSize));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private boolean isInThumb(float x, float y) {
        // The hit box grows by 20 dp to the left, above and below the thumb, and past the right
        // edge, so a finger that is only near the thumb still starts a drag.
        float extraSpace = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
        float thumbLeft = getWidth() - thumbWidth - extraSpace;
        float thumbRight = getWidth() + extraSpace;
        float thumbTop = this.thumbTop;
        float thumbBottom = this.thumbTop + bitmapHeight + extraSpace;
        return x >= thumbLeft && x <= thumbRight && y >= thumbTop - extraSpace && y <= thumbBottom;
    }

    private void moveThumb(float y) {
        // Centres the thumb on the finger and clamps it. Example with an 88 px thumb: height 1000,
        // y 50 gives thumbTop 6 (max 912), fraction 6/912.
        thumbTop = Math.max(0, Math.min(y - thumbHeight / 2, getHeight() - thumbHeight));
        float fraction = thumbTop / (getHeight() - thumbHeight);
        if (scrollListener != null && !updatingPosition) {
            scrollListener.onScroll(fraction);
        }
        System.out.println("updateScrollBarPosition  "+y+"  "+thumbTop);
        invalidate();
    }

    public void setScrollFraction(float fraction) {
        updatingPosition = true;
        // Because the pill is only turned on by ACTION_DOWN, an update arriving here mid-drag
        // keeps it hidden for the rest of that gesture.
        showLabel=false;
        float maxThumbTop = getHeight() - thumbHeight;
        // With height 1000 and an 88 px thumb, fraction 0.5 gives 456. The clamp below pins
        // fractions outside 0..1 to the ends.
        thumbTop = fraction * maxThumbTop;
        thumbTop = Math.max(0, Math.min(thumbTop, maxThumbTop));
        invalidate();
        updatingPosition = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw bar background
        barPaint.setColor(Color.parseColor("#05FFFFFF"));
        // The track spans the full height in the thumb's column. The pill is drawn next and the
        // thumb last, so the thumb stays on top.
        canvas.drawRect(getWidth()-thumbWidth, 0, getWidth(), getHeight(), barPaint);

        // Draw year label if showing
        drawYearLabel(canvas);


        // Draw thumb with bitmap
        barPaint.setColor(thumbColor);
        canvas.drawBitmap(thumbBitmap, getWidth() - thumbWidth, thumbTop, barPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on a DOWN that hits the thumb claims the gesture, so its MOVE events
            // keep arriving here.
            case MotionEvent.ACTION_DOWN:
                if (isInThumb(event.getX(), event.getY())) {
                    showLabel=true;
                    dragging = true;
                    moveThumb(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE only drags after a DOWN that started on the thumb.
                if (dragging) {
                    moveThumb(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL end any drag and notify the touch-up listener, even when no drag
                // was in progress.
                dragging = false;
                updatingPosition = false;
                showLabel=false;
                invalidate();
                if (touchUpListener != null) {
                    touchUpListener.onTouchUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnTouchUpListener(OnTouchUpListener listener) {
        this.touchUpListener = listener;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // drawYearLabel applies textColor and labelTextSize to textPaint, so this and setTextSize
        // change the pill.
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        this.textSize = size;
        // size is in dp. drawYearLabel applies the pixel value labelTextSize, while textSize only
        // records the dp figure.
        labelTextSize = DensityUtil2.dp2px(getContext(), size);
        textPaint.setTextSize(labelTextSize);
        invalidate();
    }

        /**
         * Splits a year-month-day string on '-', builds local midnight of that day and formats it
         * in seconds through DateFormatUtil. Any exception, such as fewer than three parts or a
         * non-numeric part, leaves the raw string as the label. Nothing is invalidated here, so
         * the new text appears on the next draw.
         */
        public void setYearLabels(String startDate) {
            try {
                String[] dateParts = startDate.split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]) - 1; // Calendar uses 0-based month
                int day = Integer.parseInt(dateParts[2]);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, 0, 0, 0);
                // Clearing milliseconds keeps the time exactly on midnight before dividing down to
                // seconds.
                calendar.set(Calendar.MILLISECOND, 0);
                long startTime = calendar.getTimeInMillis() / 1000;

                String formattedDate = DateFormatUtil.formatDate(startTime, false);
                this.yearLabel = formattedDate;
            } catch (Exception e) {
                this.yearLabel = startDate;
            }
        }
    /**
     * fraction runs from 0 with the thumb at the top to 1 with it at the bottom.
     */
    public interface OnScrollListener {
        void onScroll(float fraction);
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }
}
