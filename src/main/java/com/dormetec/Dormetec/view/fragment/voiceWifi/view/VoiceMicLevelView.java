/*
 * Draws a microphone icon with one tint when idle and another while recording. While recording, it
 * also overlays a third tinted copy, clipped from the bottom up to the current level. setLevel
 * stores a clamped target and requests a frame, and onDraw eases displayLevel toward it and
 * re-posts frames until it settles. setRecording(false) and reset both set the two levels to zero.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.R;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class VoiceMicLevelView extends View {
    private final Drawable idleDrawable;
    private final Drawable levelDrawable;
    private float level;
    /**
     * Eased copy of level that onDraw shows; it only advances while recording and while the icon
     * fits.
     */
    private float displayLevel;
    private final Drawable recordingDrawable;
    private boolean recording;

    public VoiceMicLevelView(Context context) {
        this(context, null);
    }

    public VoiceMicLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceMicLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three separately loaded copies of the same icon, so each keeps its own tint; a null here
        // makes onDraw skip that layer.
        this.idleDrawable = createTintedDrawable(context, -10066330);
        this.recordingDrawable = createTintedDrawable(context, -2302755);
        this.levelDrawable = createTintedDrawable(context, -51144);
    }

    private static Drawable createTintedDrawable(Context context, int color) {
        try {
            Drawable origin = ContextCompat.getDrawable(context, R.drawable.ic_recording_microphone_t);
            if (origin == null) {
                return null;
            }
            // mutate keeps the tint from spreading through shared drawable state to other copies
            // of the resource.
            Drawable drawable = DrawableCompat.wrap(origin.mutate());
            DrawableCompat.setTint(drawable, color);
            return drawable;
        } catch (Throwable t) {
            return null;
        }
    }

    private boolean fitBounds(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int availableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) {
            return false;
        }
        int intrinsicWidth = Math.max(1, drawable.getIntrinsicWidth());
        int intrinsicHeight = Math.max(1, drawable.getIntrinsicHeight());
        // Only shrinks and never enlarges: a 96x64 icon in a 48x48 area takes min(1, 0.5, 0.75) =
        // 0.5, becomes 48x32 and is placed 8 px down.
        float scale = Math.min(1.0f, Math.min(((float) availableWidth) / ((float) intrinsicWidth), ((float) availableHeight) / ((float) intrinsicHeight)));
        int drawWidth = Math.round(((float) intrinsicWidth) * scale);
        int drawHeight = Math.round(((float) intrinsicHeight) * scale);
        int left = getPaddingLeft() + ((availableWidth - drawWidth) / 2);
        int top = getPaddingTop() + ((availableHeight - drawHeight) / 2);
        drawable.setBounds(left, top, left + drawWidth, top + drawHeight);
        return true;
    }

    public void reset() {
        this.recording = false;
        this.level = 0.0f;
        this.displayLevel = 0.0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable base = this.recording ? this.recordingDrawable : this.idleDrawable;
        if (fitBounds(base)) {
            base.draw(canvas);
            // The level layer needs recording and its own fitted bounds, and the base icon is
            // drawn under it first.
            if (this.recording && fitBounds(this.levelDrawable)) {
                float f = this.level - this.displayLevel;
                // Moves 30% of the gap per frame when rising and 14% when falling.
                this.displayLevel += (f > 0.0f ? 0.3f : 0.14f) * f;
                if (this.displayLevel > 0.0f) {
                    int save = canvas.save();
                    // Keeps only the bottom fraction visible: a 40 px icon at displayLevel 0.25
                    // shows its lowest 10 px.
                    int top = this.levelDrawable.getBounds().bottom - Math.round(((float) this.levelDrawable.getBounds().height()) * this.displayLevel);
                    canvas.clipRect(this.levelDrawable.getBounds().left, top, this.levelDrawable.getBounds().right, this.levelDrawable.getBounds().bottom);
                    this.levelDrawable.draw(canvas);
                    canvas.restoreToCount(save);
                }
                // Reschedules while the gap from before this step exceeds 0.002.
                if (Math.abs(f) > 0.002f) {
                    postInvalidateOnAnimation();
                }
            }
        }
    }

    public void setLevel(float value) {
        this.level = clamp(value);
        postInvalidateOnAnimation();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        // Stopping drops both the target and the shown level at once, with no fade-out.
        if (!recording) {
            this.level = 0.0f;
            this.displayLevel = 0.0f;
        }
        invalidate();
    }

    private static float clamp(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0.0f;
        }
        if (value <= 0.0f) {
            return 0.0f;
        }
        if (value >= 1.0f) {
            return 1.0f;
        }
        return value;
    }
}
