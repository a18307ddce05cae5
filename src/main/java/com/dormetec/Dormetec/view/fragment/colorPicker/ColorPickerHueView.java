/*
 * Draws a vertical hue bar between two marker images and turns vertical drags on it into a hue in
 * degrees. onMeasure must run first: it sets the view size, scales the slider and marker images to
 * a fifth of the width, and builds bounds, which drawHuePanel and the touch handlers all read.
 * Touch flows from onTouchEvent through updateHueFromTouch and positionToHue into the hue field,
 * then to the listener and a redraw. setHueMode and updateHue set the same field from outside, and
 * hueToPosition maps it back to a y position for the markers.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerHueView extends View {
    public RectF bounds;
    public int viewHeight;
    public int viewWidth;
    private Paint bitmapPaint;
    private Bitmap sliderBitmap;
    private Bitmap markerBitmap;
    private Bitmap sliderSource;
    private Bitmap markerSource;
    private LinearGradient hueGradient;
    private Paint huePaint;
    private OnHueChangedListener hueListener;
    /**
     * When true the bar shows the full spectrum and incoming values are taken as hue degrees; when
     * false it shows a two-colour ramp and incoming values are mapped inversely onto 0 to 360.
     */
    private boolean hueMode;
    private final float maxHue = 360.0f;
    private float hue = 0.0f;
    private float saturation = 1.0f;
    private float brightness = 1.0f;
    private int thumbSize;
    /**
     * Where the current gesture went down; a drag only updates the hue if this point lies inside
     * bounds, and it is null between gestures.
     */
    private Point touchPoint = null;

    public interface OnHueChangedListener {
        void onHueChanged(float hue, boolean hueMode);
    }

    // Full hue spectrum in hue mode, otherwise a white-to-black ramp
    private int[] createHueColors() {
        // 361 entries cover 0 through 360 inclusive, so the gradient ends on the same colour it
        // starts with.
        int[] colors = new int[361];
        float[] hsvArray = new float[]{0.0f, 1.0f, 1.0f};
        for (int i = 0; i < colors.length; i++) {
            hsvArray[0] = (float) i;
            colors[i] = Color.HSVToColor(hsvArray);
        }
        if (this.hueMode) {
            return colors;
        }
        return new int[]{-1, -16777216};
    }

    private int hueToPosition(float hue) {
        LogUtils.logDebug("    hue==" + hue);
        // Inverse of positionToHue: on a 400 px tall bar, hue 90 maps to y 100.
        return (int) ((this.bounds.height() * hue) / 360.0f);
    }

    public ColorPickerHueView(Context context) {
        super(context);
        initResources(context);
    }

    public ColorPickerHueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public ColorPickerHueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        this.sliderBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.color_picker_hue_view_slider_bitmap)).getBitmap();
        this.markerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.color_picker_hue_view_marker_bitmap)).getBitmap();
        // The sources keep the original images so each measure pass can rescale from them.
        this.sliderSource = this.sliderBitmap;
        this.markerSource = this.markerBitmap;
        this.huePaint = new Paint();
        this.bitmapPaint = new Paint();
        this.hueMode = true;
    }

    private boolean updateHueFromTouch(MotionEvent event) {
        if (this.touchPoint == null) {
            return false;
        }
        int x = this.touchPoint.x;
        int y = this.touchPoint.y;
        // Only the down point is tested, so a drag that starts inside the bar keeps updating after
        // leaving it, and one that starts outside never does.
        if (!this.bounds.contains((float) x, (float) y)) {
            return false;
        }
        // The hue follows the current finger position, not the stored down point.
        this.hue = positionToHue(event.getY());
        System.out.println("色相  " + this.hue);
        return true;
    }

    private float positionToHue(float y) {
        RectF rect = this.bounds;
        float height = rect.height();
        // Points above or below the bar clamp to its ends; since bounds.top is 0, a y inside it is
        // already an offset. Example: height 400, y 100 gives 90 degrees, and y 500 clamps to 400
        // and gives 360.
        if (y < rect.top) {
            y = 0.0f;
        } else if (y > rect.bottom) {
            y = height;
        }
        return (360.0f * y) / height;
    }

    public void drawHuePanel(Canvas c) {
        RectF rect = this.bounds;
        // The gradient runs from the top of bounds to the bottom, so hue 0 sits at the top and 360
        // at the bottom.
        this.hueGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, createHueColors(), null, Shader.TileMode.CLAMP);
        this.huePaint.setShader(this.hueGradient);
        System.out.println("drawHuePanel  " + this.bounds);
        c.drawRect(rect, this.huePaint);
        // px is a y offset that centres the images on the hue position: a 200 px wide view gives
        // thumbSize 40, so hue 180 on a 400 px bar draws them at y 200 - 20 = 180.
        float px = (float) (hueToPosition(this.hue) - (this.sliderBitmap.getHeight() / 2));
        // The slider fills the left thumbSize column and the marker the right one, on either side
        // of bounds.
        c.drawBitmap(this.sliderBitmap, 0.0f, px, this.bitmapPaint);
        c.drawBitmap(this.markerBitmap, (float) (this.viewWidth - this.thumbSize), px, this.bitmapPaint);
    }

    public boolean isHueMode() {
        return this.hueMode;
    }

    public void setHueMode(boolean hueMode, float colorMode) {
        if (hueMode) {
            this.hue = colorMode;
        } else {
            // Example: colorMode 25 gives 360 - 90 = 270, so a higher colorMode moves the marker
            // toward the top.
            this.hue = 360.0f - ((colorMode / 100.0f) * 360.0f);
        }
        this.hueMode = hueMode;
        invalidate();
        System.out.println("setHueMode=========>  " + hueMode + "   " + colorMode);
    }

    public void setTriangleImage(int resourceSlider, int resourceMarker) {
        // The new images are drawn at their native size until the next onMeasure rescales them
        // from the sources.
        this.sliderBitmap = ((BitmapDrawable) getResources().getDrawable(resourceSlider)).getBitmap();
        this.markerBitmap = ((BitmapDrawable) getResources().getDrawable(resourceMarker)).getBitmap();
        this.sliderSource = this.sliderBitmap;
        this.markerSource = this.markerBitmap;
        System.out.println(" setTriangleImage===00======>  " + this.thumbSize);
    }

    public void updateHue(float hue) {
        System.out.println("updateHue===========>  " + this.hueMode + "  " + hue);
        if (this.hueMode) {
            this.hue = hue;
        } else {
            // Here hue is a fraction: 0.25 gives 270 and 1 gives 0.
            this.hue = 360.0f - hue * 360.0f;
        }
        invalidate();
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Example: an 80 px source scaled to 40 px uses factor 0.5 on each axis; filtering is on.
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawHuePanel(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        System.out.println(" setTriangleImage===11=====>  " + this.thumbSize);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 200 px wide view gives thumbSize 40 and bounds from x 40 to 160 over the full
        // height.
        this.thumbSize = this.viewWidth / 5;
        // Every measure pass scales from the unscaled source images.
        if (this.thumbSize > 0) {
            // Skipped for views under 5 px wide, where thumbSize is 0 and the scaled bitmap would
            // have no size.
            this.sliderBitmap = scaleBitmap(this.sliderSource, this.thumbSize, this.thumbSize);
            this.markerBitmap = scaleBitmap(this.markerSource, this.thumbSize, this.thumbSize);
        }
        this.bounds = new RectF((float) this.thumbSize, 0.0f, (float) (this.viewWidth - this.thumbSize), (float) this.viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean update = false;
        switch (event.getAction()) {
            case 0:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                this.touchPoint = new Point((int) event.getX(), (int) event.getY());
                update = updateHueFromTouch(event);
                break;
            case 1:
                LogUtils.logDebug("------gg----MotionEvent.ACTION_UP:----------->");
                // Clearing touchPoint first makes this call return false, so lifting the finger
                // never reports a hue.
                this.touchPoint = null;
                update = updateHueFromTouch(event);
                break;
            case 2:
                update = updateHueFromTouch(event);
                break;
        }
        if (update) {
            if (this.hueListener != null) {
                this.hueListener.onHueChanged(this.hue, this.hueMode);
            }
            invalidate();
        }
        // Returning true for every action keeps move and up events coming to this view.
        return true;
    }

    public void setHueChangeListener(OnHueChangedListener hueListener) {
        this.hueListener = hueListener;
    }
}
