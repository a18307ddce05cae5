package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The base of the HSV colour pickers: a saturation/value square in the sat/val rect and a hue bar
 * in the hue rect, which the subclasses lay out in onSizeChanged. A touch in either picks the
 * colour and tells the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnCloseChangeListener {
        void onCloseChanged(boolean isClose);
    }

    protected int screenWidth, screenHeight, bottomHeight, toolbarHeight, statusBarHeight;
    protected int viewWidth, viewHeight;
    protected float barHeight, barMargin, barPadding;
    /** The sat/val square and the hue bar (older layouts name them satValRect and touchRect). */
    protected RectF mSatValRect, mHueRect, satValRect, touchRect;
    protected OnColorChangedListener mListener, colorListener;
    public OnCloseChangeListener onCloseChangeListener;

    private final float[] hsv = {0f, 1f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 30 * density;
        barMargin = 10 * density;
        barPadding = 4 * density;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
        colorListener = listener;
    }

    public void setOnCloseChangeListener(OnCloseChangeListener listener) {
        onCloseChangeListener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    private RectF satValArea() {
        return mSatValRect != null ? mSatValRect : satValRect;
    }

    private RectF hueArea() {
        if (mHueRect != null) {
            return mHueRect;
        }
        // Below the square, down to the bottom of the touch area.
        return touchRect == null || satValRect == null ? null : new RectF(touchRect.left, satValRect.bottom, touchRect.right, touchRect.bottom);
    }

    protected void drawSatValPanel(Canvas canvas) {
        RectF rect = satValArea();
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader sat = new LinearGradient(rect.left, rect.top, rect.right, rect.top, Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        Shader val = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barPadding / 2);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(rect.left + hsv[1] * rect.width(), rect.top + (1f - hsv[2]) * rect.height(), barPadding * 2, paint);
    }

    protected void drawSatVal(Canvas canvas) {
        drawSatValPanel(canvas);
    }

    protected void drawHuePanel(Canvas canvas) {
        RectF rect = hueArea();
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        colors[6] = Color.RED;
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barPadding / 2);
        paint.setColor(Color.WHITE);
        float x = rect.left + hsv[0] / 360f * rect.width();
        canvas.drawRect(x - barPadding, rect.top, x + barPadding, rect.bottom, paint);
    }

    protected void drawHue(Canvas canvas) {
        drawHuePanel(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        RectF hue = hueArea();
        RectF satVal = satValArea();
        if (hue != null && hue.contains(x, y) && !(satVal != null && satVal.contains(x, y) && this instanceof ColorPickerSatValView)) {
            hsv[0] = Math.max(0f, Math.min(359.9f, (x - hue.left) / hue.width() * 360f));
        } else if (satVal != null && satVal.contains(x, y)) {
            hsv[1] = Math.max(0f, Math.min(1f, (x - satVal.left) / satVal.width()));
            hsv[2] = Math.max(0f, Math.min(1f, 1f - (y - satVal.top) / satVal.height()));
        } else {
            return true;
        }
        invalidate();
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
        return true;
    }
}
