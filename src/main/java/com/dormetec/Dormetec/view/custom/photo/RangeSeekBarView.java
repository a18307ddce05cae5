/*
 * Maps millisecond values linearly onto the width left after one handle width at each end. The min
 * handle is drawn just left of its value and the max handle just right of its value. A touch down
 * grabs the nearer handle, moves keep the two values at least minShootTime apart, and up or cancel
 * ends the drag. The time labels come from setStartEndTime and are separate from the selected
 * values. Set the absolute bounds min first, since the max setter reads absoluteMin. Set
 * selectedMax before selectedMin, since each setter clamps against the other.
 */
package com.dormetec.Dormetec.view.custom.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * The trim bar over a video's thumbnails: two handles choose a start and an end (milliseconds
 * inside the absolute range), never closer than the minimum shoot time. The listener hears the
 * values on touch down, while dragging (if asked) and on release, with the handle that moves.
 * The start and end times are written above the bar.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private long absoluteMin;
    /**
     * Starting above absoluteMin keeps the divisor in valueToX from being zero before any bounds
     * are set.
     */
    private long absoluteMax = 1;
    private long selectedMin;
    private long selectedMax = 1;
    private long minShootTime;
    private boolean notifyWhileDragging;
    private long startTime;
    private long endTime;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public void setAbsoluteMinValuePrim(long value) {
        absoluteMin = value;
    }

    public void setAbsoluteMaxValuePrim(long value) {
        // Keeps the span at least 1, so a maximum equal to the minimum of 0 is stored as 1.
        absoluteMax = Math.max(value, absoluteMin + 1);
    }

    public void setSelectedMinValue(long value) {
        // Clamped into absoluteMin..selectedMax, with no minShootTime gap. With the default
        // selectedMax of 1, setting 5000 before the max stores 1.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        // Clamped into selectedMin..absoluteMax, again with no minShootTime gap.
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        this.notifyWhileDragging = notify;
    }

    public void setStartEndTime(long start, long end) {
        startTime = start;
        endTime = end;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbWidth() {
        return 12 * density;
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth();
        // Example with density 1 and width 224: usable is 200, so 2500 in a 0..10000 range lands
        // at 12 + 50 = 62.
        return thumbWidth() + usable * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        // The inverse of valueToX, with the ratio clamped to 0..1 and the result truncated. A
        // floor of 1 on the usable width avoids dividing by zero on a tiny view.
        float usable = Math.max(1, getWidth() - 2 * thumbWidth());
        float ratio = Math.max(0, Math.min(1, (x - thumbWidth()) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    private String format(long ms) {
        long seconds = ms / 1000;
        // Gives minutes and seconds: 75500 ms makes "01:15". Minutes do not roll into hours, so
        // 3725000 ms makes "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band starts below one text line plus 4dp, leaving the row above for the time labels.
        float top = paint.getTextSize() + 4 * density;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        paint.setColor(0x99000000);
        // Darkens the parts outside the selection, beyond the outer edges of both handles.
        canvas.drawRect(0, top, minX - thumbWidth(), getHeight(), paint);
        canvas.drawRect(maxX + thumbWidth(), top, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(minX - thumbWidth(), top, minX, getHeight(), paint);
        canvas.drawRect(maxX, top, maxX + thumbWidth(), getHeight(), paint);
        // Draws 2dp lines along the top and bottom, joining the handles into a frame.
        canvas.drawRect(minX, top, maxX, top + 2 * density, paint);
        canvas.drawRect(minX, getHeight() - 2 * density, maxX, getHeight(), paint);
        canvas.drawText(format(startTime), minX - thumbWidth(), paint.getTextSize(), paint);
        String end = format(endTime);
        // Right-aligns the end label to the max handle's outer edge, without letting it start left
        // of 0.
        canvas.drawText(end, Math.max(0, maxX + thumbWidth() - paint.measureText(end)), paint.getTextSize(), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Measures from the middle of each handle. A touch more than three handle widths
                // from both is refused, and a tie goes to MIN.
                float toMin = Math.abs(x - (valueToX(selectedMin) - thumbWidth() / 2));
                float toMax = Math.abs(x - (valueToX(selectedMax) + thumbWidth() / 2));
                if (Math.min(toMin, toMax) > 3 * thumbWidth()) {
                    return false;
                }
                pressedThumb = toMin <= toMax ? Thumb.MIN : Thumb.MAX;
                notifyListener(action);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                long value = xToValue(x);
                if (pressedThumb == Thumb.MIN) {
                    // Example: with selectedMax 8000 and minShootTime 3000, dragging the min
                    // handle to 6000 stores 5000. absoluteMin wins if the gap would push the value
                    // lower than that.
                    selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minShootTime));
                } else {
                    selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minShootTime));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                // A cancel is reported as ACTION_UP, so the listener sees one final event either
                // way.
                notifyListener(MotionEvent.ACTION_UP);
                pressedThumb = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            // The handle is still set here, which is why the up path calls this before clearing
            // it.
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
