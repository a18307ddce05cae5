/*
 * Draws 41 rounded bars, centred vertically, that show a stream of amplitude samples spreading
 * outward from the middle bar. Each setAmplitude call clamps a sample to [0,1] and pushes derived
 * values into a left and a right history that scroll one slot per call. It then turns those
 * histories into per-bar levels that taper with distance and smooths the levels into targets.
 * onDraw eases each bar's shown height toward its target and keeps requesting frames until every
 * bar settles, while reset clears all of this state at once.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class VoiceBarView extends View {
    /**
     * Index of the middle bar, and also the count of history slots read per side, since the bar at
     * distance d reads slot d-1.
     */
    private static final int HISTORY_CENTER = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float[] leftHistory = new float[21];
    private final float[] rightHistory = new float[21];
    private final float[] levels = new float[41];
    private final float[] targets = new float[41];
    private final float[] heights = new float[41];
    private float lastAmplitude;
    private int frame;
    private int barColor = -51144;

    public VoiceBarView(Context context) {
        super(context);
        initPaint();
    }

    public VoiceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VoiceBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void reset() {
        Arrays.fill(this.leftHistory, 0.0f);
        Arrays.fill(this.rightHistory, 0.0f);
        Arrays.fill(this.levels, 0.0f);
        Arrays.fill(this.targets, 0.0f);
        Arrays.fill(this.heights, 0.0f);
        this.lastAmplitude = 0.0f;
        this.frame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            float w = ((float) width) / 41.0f;
            // Each bar gets a slot of width/41: 410 px gives 10 px slots, 0.3 of which is 3 px, so
            // at density 2 the 2 dp floor of 4 px wins.
            float barWidth = Math.max(2.0f * getResources().getDisplayMetrics().density, 0.3f * w);
            float cornerRadius = 0.45f * barWidth;
            float maxBarHeight = ((float) height) * 0.9f;
            float minBarHeight = Math.max(barWidth, ((float) height) * 0.055f);
            this.paint.setColor(this.barColor);
            float centerY = ((float) height) * 0.5f;
            boolean animating = false;
            for (int i = 0; i < 41; i++) {
                // 每帧向目标高度缓动，上升快、回落慢
                float delta = this.targets[i] - this.heights[i];
                // Moves 30% of the gap when rising and 14% when falling, so a target 0.5 above the
                // height lifts it by 0.15 this frame.
                this.heights[i] = this.heights[i] + ((delta > 0.0f ? 0.3f : 0.14f) * delta);
                if (Math.abs(delta) > 0.002f) {
                    animating = true;
                }
                // A height of 0 still draws a stub of minBarHeight, and a height of 1 spans 90% of
                // the view.
                float halfBarHeight = (minBarHeight + ((maxBarHeight - minBarHeight) * this.heights[i])) * 0.5f;
                float centerX = (((float) i) * w) + (0.5f * w);
                this.rect.set(centerX - (0.5f * barWidth), centerY - halfBarHeight, (0.5f * barWidth) + centerX, centerY + halfBarHeight);
                canvas.drawRoundRect(this.rect, cornerRadius, cornerRadius, this.paint);
            }
            // Uses the gaps from before this frame's step, so drawing repeats until every gap is
            // at most 0.002.
            if (animating) {
                postInvalidateOnAnimation();
            }
        }
    }

    public void setAmplitude(float amplitude) {
        float amp = clamp(amplitude);

        // 历史音浪整体后移一格，左右声浪从中间对称扩散
        for (int i = HISTORY_CENTER; i > 0; i--) {
            this.leftHistory[i] = this.leftHistory[i - 1];
            this.rightHistory[i] = this.rightHistory[i - 1];
        }
        // The wobble grows with the jump from the previous sample, and frame drives the sine
        // phases so the left and right sides drift apart.
        float variation = 0.06f + Math.abs(amp - this.lastAmplitude) * 0.1f;
        this.leftHistory[0] = clamp(amp * (0.94f + variation * (float) Math.sin(this.frame * 0.73f + 0.35f)));
        // The right side mixes in 18% of the previous sample, so it trails the left.
        this.rightHistory[0] = clamp((amp * 0.82f + this.lastAmplitude * 0.18f) * (0.95f + variation * (float) Math.sin(this.frame * 0.61f + 1.75f)));
        this.lastAmplitude = amp;
        this.frame++;

        this.levels[HISTORY_CENTER] = amp;
        for (int distance = 1; distance <= HISTORY_CENTER; distance++) {
            float progress = ((float) distance) / 20.0f;
            // Tapers with distance, from about 0.99 next to the centre to about 0.77 at distance
            // 10 and 0.45 at the outer bars.
            float curve = 1.0f - 0.55f * ((float) Math.pow(progress, 1.25d));
            float leftWave = 0.86f + 0.14f * (float) Math.sin((distance * 1.13f) + (this.frame * 0.17f));
            float rightWave = 0.86f + 0.14f * (float) Math.sin((distance * 0.97f) + (this.frame * 0.19f) + 1.4f);
            this.levels[HISTORY_CENTER - distance] = clamp(this.leftHistory[distance - 1] * curve * leftWave);
            this.levels[HISTORY_CENTER + distance] = clamp(this.rightHistory[distance - 1] * curve * rightWave);
        }

        // End bars have one neighbour, so they copy their level; the inner weights add to 1, which
        // keeps targets in [0,1].
        this.targets[0] = this.levels[0];
        this.targets[40] = this.levels[40];
        for (int i = 1; i < 40; i++) {
            this.targets[i] = (this.levels[i] * 0.7f) + (this.levels[i - 1] * 0.15f) + (this.levels[i + 1] * 0.15f);
        }
        postInvalidateOnAnimation();
    }

    public void setBarColor(int color) {
        this.barColor = color;
        invalidate();
    }

    private static float clamp(float value) {
        // NaN and infinities become 0, so one bad sample cannot spread NaN through the history and
        // targets.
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
