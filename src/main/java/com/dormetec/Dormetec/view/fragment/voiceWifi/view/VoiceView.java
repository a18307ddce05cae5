/*
 * Animates sine-wave lines whose height tracks a volume, and redraws itself on every frame.
 * setVolume sets a target between 0 and 10. Each onDraw first steps currentVolume toward that
 * target and advances the phase on a timer. It then rebuilds the paths along x under an envelope
 * chosen by mode: an arch in mode 1, a ramp toward the right in mode 2, and that ramp mirrored in
 * mode 3. drawStyle 1 strokes 13 phase-shifted lines with rising opacity, and drawStyle 2 strokes
 * one wave as vertical bars mirrored about the midline.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.view;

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

public class VoiceView extends View {
    private int color;
    private int drawStyle;
    /**
     * The 13 paths are reused every frame, and drawStyle 2 uses only the first.
     */
    private List paths;
    private Paint paint;
    private float phase;
    /**
     * Shown and requested volume, both kept between 0 and 10; a wave's envelope peaks at
     * currentVolume.
     */
    private float currentVolume = 1.0f;
    private float targetVolume = 1.0f;
    private final int amplitudeRange = 10;
    private final int waveCycles = 18;
    private final int pathCount = 13;
    private int mode;
    private int scale = 1;
    private String tag = "VoiceView";
    /**
     * Always replaced by readAttributes, which every constructor calls.
     */
    private float phaseStep = 0.4f;
    private float sinOffset;
    private float sinWidth;
    /**
     * Minimum gap in ms between phase steps, so wave speed follows elapsed time rather than frame
     * rate, while the volume still steps once per frame.
     */
    private long stepIntervalMs = 30;
    private long lastStepTime = 0;
    private long lastVolumeTime = 0;

    public VoiceView(Context context) {
        super(context);
        this.readAttributes(context, null);
    }

    /**
     * Falls and rises step by 1.5 above 4, by 1 above 2, and by 0.5 otherwise, once per call. Any
     * gap of 0.5 or less snaps to the target.
     */
    private void smoothVolume() {
        float volume = this.currentVolume;
        float target = this.targetVolume;
        if (volume < target - 0.5 && volume > 4.0f) {
            this.currentVolume = (float) (volume + 1.5d);
        } else if (volume < target - 0.5 && volume > 2.0f) {
            this.currentVolume = volume + 1.0f;
        } else if (volume < target - 0.5 && volume <= 2.0f) {
            this.currentVolume = (float) (volume + 0.5d);
        } else if (volume > target + 0.5 && volume > 4.0f) {
            this.currentVolume = (float) (volume - 1.5d);
        } else if (volume > target + 0.5 && volume > 2.0f) {
            this.currentVolume = volume - 1.0f;
        } else if (volume > target + 0.5 && volume <= 2.0f) {
            this.currentVolume = (float) (volume - 0.5d);
        } else {
            this.currentVolume = target;
        }
        // A negative result is lifted to 0.05, not to 0.
        if (this.currentVolume < 0.0f) {
            this.currentVolume = 0.05f;
        } else if (this.currentVolume > 10.0f) {
            this.currentVolume = 10.0f;
        }
        // On the very first call the phase advances twice, because the timing check below also
        // passes while lastStepTime is still 0.
        if (this.lastStepTime == 0) {
            this.phase += this.phaseStep;
        }
        if (System.currentTimeMillis() - this.lastStepTime > this.stepIntervalMs) {
            this.phase += this.phaseStep;
            this.lastStepTime = System.currentTimeMillis();
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // attributeSet is null from the one-argument constructor, so every value falls back to its
        // default.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.voiceView);
        // Defaults are mode 1, style 1, phaseStep 0.11, offset 10 and width 3.
        this.mode = array.getInt(R.styleable.voiceView_voiceMode, 1);
        this.drawStyle = array.getInt(R.styleable.voiceView_voiceSinMode, 1);
        this.color = array.getColor(R.styleable.voiceView_voiceColor, Color.BLUE);
        this.phaseStep = array.getFloat(R.styleable.voiceView_voiceLineSpeed, 0.11f);
        this.sinOffset = array.getDimension(R.styleable.voiceView_voiceSinOffset, 10.0f);
        this.sinWidth = array.getDimension(R.styleable.voiceView_voiceSinWidth, 3.0f);
        array.recycle();
        Log.i(this.tag, "mSinMode2Offset " + this.sinOffset + " mSinMode2Width " + this.sinWidth);
        this.paths = new ArrayList(13);
        for (int i = 0; i < 13; i++) {
            this.paths.add(new Path());
        }
    }

    private float waveHeightAt(float x) {
        float width = x;
        if (this.mode == 3) {
            width = getWidth() - x;
        }
        int i = this.mode;
        if (i == 1) {
            // Arch that is 0 at x = 0 and at x = W, and peaks at x = W/2 with (W/2 - W/4) * v /
            // (W/4) = v.
            return (float) (((width - Math.pow(width, 2.0d) / getWidth()) * this.currentVolume) / (getWidth() / 4));
        }
        if (i == 2) {
            // Rises from 0 at the left edge to v at x = W, giving 0.75v at the middle.
            return (float) (((width - ((Math.pow(width, 2.0d) / getWidth()) / 2.0d)) * this.currentVolume) / (getWidth() / 2));
        }
        if (i != 3) {
            return 0.0f;
        }
        // Expands to x - x²/(2W) times the same factor as mode 2; since points are drawn at W - x,
        // mode 3 is mode 2 mirrored, and any other mode gets 0.
        return (float) ((((getWidth() + width) - (Math.pow(getWidth() + width, 2.0d) / getWidth()) / 2.0d) * this.currentVolume) / (getWidth() / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created on first draw, after readAttributes has set color.
        if (this.paint == null) {
            Paint newPaint = new Paint();
            this.paint = newPaint;
            newPaint.setColor(this.color);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2.0f);
        }
        smoothVolume();
        canvas.save();
        for (int index = 0; true; index++) {
            if (index < this.paths.size()) {
                ((Path) this.paths.get(index)).reset();
                // Mode 3 paths start at the right edge because they are drawn leftward.
                if (this.mode == 3) {
                    ((Path) this.paths.get(index)).moveTo(getWidth(), getHeight() / 2);
                } else {
                    ((Path) this.paths.get(index)).moveTo(0.0f, getHeight() / 2);
                }
            } else {
                break;
            }
        }
        if (this.drawStyle == 1) {
            int column = 0;
            while (true) {
                float x = column;
                if (x >= getWidth() - 1) {
                    break;
                }
                float drawX = this.mode == 3 ? getWidth() - x : x;
                float amplitude = this.waveHeightAt(x);
                // Zero amplitude adds no point, so an unsupported mode leaves every path at its
                // start point.
                if (amplitude != 0.0f) {
                    for (int j = 0; j < this.paths.size(); ++j) {
                        // Line j is shifted by j/13 of π, which spreads the 13 lines apart;
                        // getWidth()/18 is integer division.
                        double wave = amplitude * Math.sin(x / (getWidth() / 18) + Math.PI / 2 - 9.0 - ((float) j) / 13.0f * Math.PI - this.phase);
                        // Line j is scaled by (j+1)/13 and the result divided by 10, so an
                        // amplitude of at most 10 keeps y inside the view: for height 200, j = 12,
                        // amplitude 5 and a sine of 1, y = 100 * 0.5 + 100 = 150.
                        float y = getHeight() / 2 * ((float) (wave * ((j + 1) / 13.0f)) / 10.0f) + getHeight() / 2;
                        ((Path) this.paths.get(j)).lineTo(drawX, y);
                    }
                }
                column++;
            }
            int index = 0;
            while (index < this.paths.size()) {
                if (index == this.paths.size() - 1) {
                    this.paint.setAlpha(255);
                } else {
                    // Alpha rises with index under integer division: index 6 gets 1200/13 = 92,
                    // while index 0 gets 0 and is skipped by the check below; the last line is
                    // opaque.
                    this.paint.setAlpha((index * 200) / this.paths.size());
                }

                if (this.paint.getAlpha() > 0) {
                    canvas.drawPath((Path) this.paths.get(index), this.paint);
                }

                index++;
            }
        } else if (this.drawStyle == 2) {
            // Bars are spaced sinOffset pixels apart along x.
            for (float x = 0.0f; x < getWidth() - 1; x += this.sinOffset) {
                float drawX = this.mode == 3 ? getWidth() - x : x;
                float amplitude = this.waveHeightAt(x);
                // Same phase term as a line j = 13 in style 1, without the per-line scaling.
                float y = (float) (amplitude * Math.sin(x / (getWidth() / 18) + Math.PI / 2 - 9.0 - Math.PI - this.phase));

                y = getHeight() / 2 * (y / 10.0f) + getHeight() / 2;

                // 以波形点为端点，画关于中线对称的竖线
                for (int j = 0; j < this.sinWidth; j++) {
                    // Each branch ends the line at the wave point's mirror across getHeight()/2,
                    // and the loop draws sinWidth such lines one pixel apart, leftward in mode 3.
                    if (this.mode == 3) {
                        ((Path) this.paths.get(0)).moveTo(drawX - j, y);
                        if (y < getHeight() / 2) {
                            ((Path) this.paths.get(0)).lineTo(drawX - j, y + (getHeight() / 2 - y) * 2.0f);
                        } else {
                            ((Path) this.paths.get(0)).lineTo(drawX - j, y - (y - getHeight() / 2) * 2.0f);
                        }

                    } else {
                        ((Path) this.paths.get(0)).moveTo(drawX + j, y);
                        if (y < getHeight() / 2) {
                            ((Path) this.paths.get(0)).lineTo(drawX + j, y + (getHeight() / 2 - y) * 2.0f);
                        } else {
                            ((Path) this.paths.get(0)).lineTo(drawX + j, y - (y - getHeight() / 2) * 2.0f);
                        }
                    }
                }
            }
            canvas.drawPath((Path) this.paths.get(0), this.paint);
        }
        canvas.restore();
        // Requests the next frame unconditionally, so the view keeps animating for as long as it
        // is drawn.
        invalidate();
    }

    public void setVolume(float v) {
        if (v > 10.0f) {
            v = 10.0f;
        } else if (v < 0.0f) {
            v = 0.1f;
        }
        this.targetVolume = v;
        // Records when a volume of 2 or less arrives, at most once per second.
        if (v <= 2.0f && System.currentTimeMillis() - this.lastVolumeTime > 1000) {
            this.lastVolumeTime = System.currentTimeMillis();
        }
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }
}
