/*
 * Draws a full hue wheel and lays a white-to-clear radial veil over it, so the pixel under a point
 * shows the same hue and saturation that colorAt works out from that point's angle and distance.
 * The shaders are built in onSizeChanged because both are centred on the view's middle.
 * onTouchEvent writes open, color and the mark position, and onDraw reads them back. Only touches
 * change the switch state and call the listeners; setOpenSwitch just redraws.
 */
package com.dormetec.Dormetec.view.custom.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour disk for a light: hue goes round the disk and saturation grows from the centre to the
 * rim. Touching the disk picks the colour under the finger (onColor gets the touch point and the
 * colour); the round button in the middle turns the light on and off (onSwitch), and shows grey
 * while it is off.
 */
public class ColorSelectDisk extends View {

    public interface onColorCallback {
        void onColor(int x, int y, int color);
    }

    public interface onSwitchrCallback {
        void onSwitch(boolean isOpen);
    }

    private final Paint diskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onColorCallback colorCallback;
    private onSwitchrCallback switchCallback;
    /**
     * Together with color, picks the centre button's fill in onDraw: the chosen colour while on,
     * grey while off.
     */
    private boolean open = true;
    private int color = Color.WHITE;
    /**
     * A value of -1 means nothing has been picked yet, and onDraw skips the ring until a touch
     * sets a real position.
     */
    private float markX = -1;
    private float markY = -1;

    public ColorSelectDisk(Context context) {
        this(context, null);
    }

    public ColorSelectDisk(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp wide, and the same paint outlines both the pick ring and the centre
        // button.
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public void setCallback(onColorCallback callback) {
        this.colorCallback = callback;
    }

    public void setSwitchCallback(onSwitchrCallback callback) {
        this.switchCallback = callback;
    }

    public void setOpenSwitch(boolean open) {
        this.open = open;
        invalidate();
    }

    private float radius() {
        // The disk fits the shorter side, so a 300x200 view gives a radius of 100.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float buttonRadius() {
        // A quarter of the disk radius; with a radius of 100 the button has a radius of 25.
        return radius() / 4f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // The sweep starts at three o'clock and turns clockwise on screen. A point straight below
        // the centre sits a quarter turn round, between MAGENTA and BLUE, which matches the hue
        // 270 that colorAt gives it.
        diskPaint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
                Color.GREEN, Color.YELLOW, Color.RED}, null));
        // The veil is white at the centre and clear at the rim, so saturation rises outwards. The
        // floor of 1 keeps the radius positive, which RadialGradient requires, while the view has
        // no size.
        whitePaint.setShader(new RadialGradient(cx, cy, Math.max(1f, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius(), diskPaint);
        // The veil must come after the hue disk; the other way round, the hue would cover it and
        // the rim-to-centre fade would be lost.
        canvas.drawCircle(cx, cy, radius(), whitePaint);
        if (markX >= 0) {
            canvas.drawCircle(markX, markY, buttonRadius() / 2, markPaint);
        }
        buttonPaint.setColor(open ? color : Color.GRAY);
        canvas.drawCircle(cx, cy, buttonRadius(), buttonPaint);
        canvas.drawCircle(cx, cy, buttonRadius(), markPaint);
    }

    /** Colour at a point of the disk: hue from the angle, saturation from the distance. */
    private int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // atan2 gives -180 to 180 degrees, with y growing downwards.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Flips the angle to run against the sweep and wraps it into 0..360. A point above the
        // centre gives -90, so (360 + 90) % 360 = 90; a point at three o'clock gives 0, and 360 %
        // 360 = 0.
        float hue = (360f - angle) % 360f;
        // Distance over radius, capped at 1: at 50 px from the centre on a radius of 100 the
        // saturation is 0.5.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is claimed only inside the disk. Returning false there means the view gets
                // no MOVE or UP for that gesture.
                return distance <= radius();
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The button is tested before the disk. Moving over it changes nothing, and only
                // lifting the finger there flips the switch.
                if (distance <= buttonRadius()) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        open = !open;
                        invalidate();
                        if (switchCallback != null) {
                            switchCallback.onSwitch(open);
                        }
                    }
                    return true;
                }
                // Between the button and the rim the colour and mark follow the finger, but
                // onColor fires only on release. Points outside the rim are ignored, yet the event
                // is still consumed.
                if (distance <= radius()) {
                    color = colorAt(event.getX(), event.getY());
                    markX = event.getX();
                    markY = event.getY();
                    invalidate();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && colorCallback != null) {
                        colorCallback.onColor((int) event.getX(), (int) event.getY(), color);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
