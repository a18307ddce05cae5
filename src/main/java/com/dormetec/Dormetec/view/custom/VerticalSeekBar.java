/*
 * Turns the stock horizontal seek bar into a vertical one by swapping width and height in
 * measuring and size changes, rotating the canvas before drawing, and mapping touch Y to progress
 * with the top as the maximum. The bar listens to itself. Progress changes lay the bar out again
 * and, when not flagged as from the user, push the value to a VolumeController. Start and stop of
 * tracking are passed to a second listener set with setOnSeekBarListener.
 */
package com.dormetec.Dormetec.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dormetec.Dormetec.utils.media.VolumeController;

public class VerticalSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public VerticalSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree rotation the drawing would lie above the view, so shifting by the
        // height along the rotated x axis brings it back into view, with the bar's start at the
        // bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped sizes a horizontal bar whose length is this view's
        // height; swapping the result back makes the view itself tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies the swapped size again so the track and thumb are laid out for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (!fromUser) {
            if (mVolumeChangeObserver != null) {
                mVolumeChangeObserver.setVolume(progress);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent always receives height as width, matching the horizontal layout that onDraw
        // rotates.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener2 != null) {
            mListener2.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener2 != null) {
            mListener2.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Gets only start and stop of tracking; progress changes are handled in this class and not
     * passed on.
     */
    private SeekBar.OnSeekBarChangeListener mListener2;

    public void setOnSeekBarListener(SeekBar.OnSeekBarChangeListener l) {
        mListener2 = l;
    }

    private SeekBar.OnSeekBarChangeListener mListener;

    /**
     * The constructors register the bar itself here, so passing another listener replaces it and
     * onProgressChanged above stops running; onTouchEvent calls whatever is stored in mListener on
     * every down and up, so it needs a non-null value.
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        mListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int i = 0;
                // The top of the view gives max and the bottom gives 0: with max 100, height 400
                // and a touch at y 100, progress is 100 - 25 = 75.
                i = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(i);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_UP:
                mListener.onStopTrackingTouch(this);
                break;
        }
        // Touches are consumed even for actions that change nothing, such as cancel.
        return true;
    }

    private VolumeController mVolumeChangeObserver;

    public void setmVolumeChangeObserver(VolumeController mVolumeChangeObserver) {
        this.mVolumeChangeObserver = mVolumeChangeObserver;
    }
}
