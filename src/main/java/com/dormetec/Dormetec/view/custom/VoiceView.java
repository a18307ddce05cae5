/*
 * Draws an animated wave across the view whose height follows a volume value. setVolume only
 * records a clamped target. Each onDraw call uses changeVolume to move the shown volume a step
 * toward that target and advance the wave phase. It then rebuilds the paths from an envelope given
 * by parabolaCal times a sine, draws them, and invalidates itself so drawing repeats every frame.
 * Style attributes pick the envelope, a layered-lines or vertical-bars rendering, the colour, the
 * phase speed, and the bar spacing and width.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

//声音频率显示View
public class VoiceView extends View {
    //声音大小
    private float volume = 1;
    /**
     * The value the animation moves toward; volume is the value drawn this frame.
     */
    private float targetVolume = 1;

    /**
     * Step in pixels between sampled points in the layered-lines mode.
     */
    private int fineness = 1;
    private Paint mPaint;
    //振幅计算模式
    //1.方程f(x)=x-x^2/width
    //2.方程 f(x)= x - x^2/width/2
    //3.方程 f(x)=(width+x)-(width+x)^2/width/2
    private int amplitudeMode;
    //频率呈现模式
    //1.单线模式
    //2.矩阵模式
    private int mSinMode;
    private int mColor;
    private final int MAX_VOLUME = 10;

    //渐变
    private final int SIN_FLAG = 18;
    private final int PATH_SIZE = 13;
    private float offsetX = 0;
    private float mLineSpeed = 0.4f;
    private float mSinMode2Offset;
    private float mSinMode2Width;
    private String TAG = "VoiceView";
    private long OFFSET_X_TIME = 30;
    private long curTime = 0;
    /**
     * Created once in initAtts and reset at the start of every draw, so no Path is allocated per
     * frame.
     */
    private List<Path> paths = null;

    public void setVolume(float volume) {
        // Values above 10 become 10 and negative values become 0.1; zero passes through unchanged.
        if (volume > MAX_VOLUME) {
            volume = MAX_VOLUME;
        } else if (volume < 0) {
            volume = 0.1f;
        }
        targetVolume = volume;
        if (targetVolume <= 2) {
            long time = System.currentTimeMillis();
            if (time - changeTime > 1000) {
                changeTime = time;
            }
        }
    }

    private long changeTime = 0;

    /**
     * Falling volume steps down by 1.5 above 4, by 1 above 2 and by 0.5 otherwise. Rising volume
     * steps up the same way. Anything within 0.5 of the target snaps to it.
     */
    private void changeVolume() {
        // Rising example with target 8 from volume 1: 1.5, 2, 2.5, 3.5, 4.5, 6, 7.5; then 7.5 is
        // no longer more than 0.5 below 8, so it snaps to 8.
        if (volume < (targetVolume - 0.5) && volume > 4) {
            volume += 1.5;
        } else if (volume < (targetVolume - 0.5) && volume > 2) {
            volume += 1;
        } else if (volume < (targetVolume - 0.5) && volume <= 2) {
            volume += 0.5;
        } else if (volume > (targetVolume + 0.5) && volume > 4) {
            volume -= 1.5;
        } else if (volume > (targetVolume + 0.5) && volume > 2) {
            volume -= 1;
        } else if (volume > (targetVolume + 0.5) && volume <= 2) {
            volume -= 0.5;
        } else {
            volume = targetVolume;
        }
        if (volume < 0) {
            volume = 0.05f;
        } else if (volume > MAX_VOLUME) {
            volume = MAX_VOLUME;
        }
        // Because curTime starts at 0, the time check below also passes on the first call, so the
        // phase moves twice on that call.
        if (curTime == 0) {
            // Advances the phase on the first frame.
            offsetX += mLineSpeed;
        }
        long time = System.currentTimeMillis();
        // The phase moves by mLineSpeed at most once per call, and only when more than 30 ms have
        // passed since the last step, so faster frame rates do not speed up the wave.
        if ((time - curTime) > OFFSET_X_TIME) {
            offsetX += mLineSpeed;
            curTime = time;
        }
    }

    /**
     * Uses the default attribute values.
     */
    public VoiceView(Context context) {
        super(context);
        initAtts(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAtts(context, attrs);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAtts(context, attrs);
    }

    private void initAtts(Context context, AttributeSet attrs) {
        // With null attrs each getter below returns its default. That is how the one-argument
        // constructor gets mode 1, single-line rendering, blue and a speed of 0.11, which replaces
        // the field's 0.4.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        amplitudeMode = array.getInt(R.styleable.voiceView_voiceMode, 1);
        mSinMode = array.getInt(R.styleable.voiceView_voiceSinMode, 1);
        mColor = array.getColor(R.styleable.voiceView_voiceColor, Color.BLUE);
        mLineSpeed = array.getFloat(R.styleable.voiceView_voiceLineSpeed, 0.11f);
        // Spacing and width of the bars in the bar mode, in pixels; the defaults are 10 and 3.
        mSinMode2Offset = array.getDimension(R.styleable.voiceView_voiceSinOffset, 10);
        mSinMode2Width = array.getDimension(R.styleable.voiceView_voiceSinWidth, 3);
        array.recycle();
        Log.i(TAG, "mSinMode2Offset " + mSinMode2Offset + " mSinMode2Width " + mSinMode2Width);
        paths = new ArrayList<>(PATH_SIZE);
        for (int i = 0; i < PATH_SIZE; i++) {
            paths.add(new Path());
        }
    }

    /**
     * Returns the envelope that scales the sine. Mode 1 is 0 at both edges and equals volume at
     * the middle; for width 400 and x 200 it gives (200 - 100) * volume / 100. Mode 2 rises from 0
     * at the left to volume at the right edge. Mode 3 mirrors its input, and its points are drawn
     * at width minus x, so on screen it is the left-right mirror of mode 2. Any other mode gives
     * 0.
     */
    private float parabolaCal(float x) {
        if (amplitudeMode == 3) {
            x = (getWidth() - x);
        }
        double amplitude = 0;
        if (amplitudeMode == 1) {
            amplitude = (x - (Math.pow(x, 2) / (double) getWidth())) * volume / (double) (getWidth() / 4);
        } else if (amplitudeMode == 2) {
            amplitude = (x - (Math.pow(x, 2) / (double) getWidth() / 2)) * volume / (double) (getWidth() / 2);
        } else if (amplitudeMode == 3) {
            amplitude = ((getWidth() + x) - (Math.pow(getWidth() + x, 2) / (double) getWidth() / 2)) * volume / (getWidth() / 2);
        }
        return (float) amplitude;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(mColor);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);

        }
        changeVolume();
        canvas.save();
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).reset();
            // Mode 3 places its samples from the right edge leftward, so its paths start at the
            // right-hand centre.
            if (amplitudeMode == 3) {
                paths.get(i).moveTo(getWidth(), getHeight() / 2);
            } else {
                paths.get(i).moveTo(0, getHeight() / 2);
            }
        }
        if (mSinMode == 1) {
            // Sampling stops one step short of the width; for a width of zero or one the loop is
            // skipped and only the start points exist.
            for (float i = 0; i < getWidth() - fineness; i += fineness) {
                float index = i;
                if (amplitudeMode == 3) {
                    index = (getWidth() - i);
                }
                float lineY = parabolaCal(i);
                // Samples where the envelope is exactly 0, such as x 0 or a volume of 0, add no
                // point.
                if (lineY != 0) {
                    for (int j = 0; j < paths.size(); j++) {
                        // Path j is shifted in phase by j/13 of pi and scaled by (j + 1)/13, so
                        // the last path carries the full envelope; dividing by 10 lets a volume of
                        // 10 reach the full half height.
                        float pathLineY = (float) (lineY * Math.sin(i / (getWidth() / SIN_FLAG) + Math.PI / 2.0 - 9.0 - j / (float) PATH_SIZE * Math.PI - offsetX) * ((j + 1) / (float) PATH_SIZE)) / 10;
                        // Centres the wave vertically: for height 200, volume 5 and a sine of 1 on
                        // the last path, pathLineY is 0.5 and y is 100 * 0.5 + 100 = 150.
                        float y = getHeight() / 2 * pathLineY + getHeight() / 2;
                        paths.get(j).lineTo(index, y);
                    }
                }
            }
            for (int i = 0; i < paths.size(); i++) {
                // Alpha grows with the index as i * 200 / 13, so path 0 gets 0 and is skipped,
                // path 1 gets 15 and path 11 gets 169, while the last path is drawn opaque.
                if (i == paths.size() - 1) {
                    mPaint.setAlpha(255);
                } else {
                    mPaint.setAlpha(i * 200 / paths.size());
                }
                if (mPaint.getAlpha() > 0) {
                    canvas.drawPath(paths.get(i), mPaint);
                }
            }
        } else if (mSinMode == 2) {
            // Bars are placed every mSinMode2Offset pixels, which must be positive for the loop to
            // advance.
            for (float i = 0; i < getWidth() - fineness; i += mSinMode2Offset) {
                float index = i;
                if (amplitudeMode == 3) {
                    index = (getWidth() - i);
                }
                float lineY = parabolaCal(i);
                // Same wave as one full-amplitude line, with a fixed extra phase shift of pi and
                // no layering.
                float pathLineY = (float) (lineY * Math.sin(i / (getWidth() / SIN_FLAG) + Math.PI / 2.0 - 9.0 - Math.PI - offsetX)) / 10;
                float y = getHeight() / 2 * pathLineY + getHeight() / 2;
                // Draws side-by-side one-pixel columns, leftward in mode 3 and rightward
                // otherwise; the int counter is compared with a float width, so a width of 3 gives
                // columns 0, 1 and 2.
                for (int j = 0; j < mSinMode2Width; j += 1) {
                    if (amplitudeMode == 3) {
                        paths.get(0).moveTo(index - j, y);
                        // Each column runs from y to its mirror image about the centre, so for
                        // height 100 and y 30 it spans 30 to 70, and bars grow evenly up and down.
                        if (y < getHeight() / 2) {
                            paths.get(0).lineTo(index - j, y + (getHeight() / 2 - y) * 2);
                        } else {
                            paths.get(0).lineTo(index - j, y - (y - getHeight() / 2) * 2);
                        }
                    } else {
                        paths.get(0).moveTo(index + j, y);
                        if (y < getHeight() / 2) {
                            paths.get(0).lineTo(index + j, y + (getHeight() / 2 - y) * 2);
                        } else {
                            paths.get(0).lineTo(index + j, y - (y - getHeight() / 2) * 2);
                        }
                    }
                }
            }
            canvas.drawPath(paths.get(0), mPaint);
        }
        canvas.restore();
        // Requests the next frame at once, so the view keeps redrawing and animating while it is
        // shown.
        invalidate();
    }
}
