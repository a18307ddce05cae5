/*
 * Keeps one value from 0 to 100, starting at 50, and draws it as a track a quarter of the view
 * wide with a filled lower part and a round knob at the fill's top. Touch events set the value
 * from the finger's height, redraw, and report to the listener: ACTION_UP and ACTION_CANCEL go to
 * onBarReleased, and every other action goes to onBarProgressChanged. setProcessValue sets the
 * value from code, clamped, without calling the listener.
 */
package com.dormetec.Dormetec.view.fragment.eSport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One equaliser band: a vertical bar from 0 (bottom) to 100 (top) that the finger drags. The
 * listener hears each change while dragging and the value when the finger lifts.
 */
public class EqualizerProgressBar extends View {
    public interface OnEqualizerProgressBarListener {
        void onBarProgressChanged(View view, float value);

        void onBarReleased(View view, float value);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value = 50;
    private OnEqualizerProgressBarListener listener;

    public EqualizerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.DKGRAY);
        fill.setColor(Color.rgb(0x00, 0xC8, 0xFF));
    }

    public void setOnEqualizerProgressBarListener(OnEqualizerProgressBarListener listener) {
        this.listener = listener;
    }

    public void setProcessValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float x = w / 2;
        canvas.drawRect(x - w / 8, 0, x + w / 8, h, track);
        // Example: h 200 and value 25 give top 150, so the lower quarter is filled.
        float top = h - h * value / 100;
        canvas.drawRect(x - w / 8, top, x + w / 8, h, fill);
        canvas.drawCircle(x, top, w / 4, fill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = getHeight();
        // Flips y so the bottom is 0, then clamps; for example, h 200 and y 50 give 75, and a
        // finger below the view gives 0.
        value = Math.max(0, Math.min(100, (h - event.getY()) * 100 / h));
        invalidate();
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onBarReleased(this, value);
            } else {
                listener.onBarProgressChanged(this, value);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events coming to this
        // view.
        return true;
    }
}
