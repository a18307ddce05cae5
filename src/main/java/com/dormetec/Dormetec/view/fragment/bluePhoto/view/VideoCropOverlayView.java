/*
 * Draws a translucent dark overlay across the whole view, with a transparent circular hole and a
 * thin white border marking a circular crop region inside a video rectangle given by the caller.
 * One finger drags the circle when it touches inside it, or resizes it when it touches near its
 * edge. Two fingers pinch-scale it, and a short touch that barely moves reports a click to the
 * listener. Every change goes through clampCropCircle, which keeps the radius at least 100 and,
 * where it fits, the circle inside videoRect. getCropCircleInVideo returns the circle's bounds
 * relative to videoRect's top-left corner.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoCropOverlayView extends View {
    private Paint overlayPaint, borderPaint;
    private RectF videoRect;
    /**
     * Center in view coordinates and radius in pixels; they mean nothing until setVideoRect has
     * run once.
     */
    private float centerX, centerY, cropRadius;
    /**
     * Gesture mode chosen in startTouch and cleared by startPinch and endTouch.
     */
    private boolean movingCenter = false, resizingCircle = false;
    private float lastX, lastY;
    private boolean initialized = false;
    /**
     * Stays true from the down event until the finger moves more than 20 px, a pinch starts, or
     * the gesture is cancelled.
     */
    private boolean tapCandidate = false;
    private float downX, downY;
    private boolean pinching = false;
    /**
     * Pinch baseline: finger distance and radius when the second finger went down.
     */
    private float initialPinchDistance = 0;
    private float initialPinchRadius = 0;

    public interface OnCircleClickListener {
        void onCircleClick();

    }

    public VideoCropOverlayView(Context context) {
        super(context);
        initPaints();
    }

    public VideoCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * The border stroke width also serves as padding in the clamp math, so changing it changes the
     * largest allowed radius.
     */
    private void initPaints() {
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.parseColor("#CC000000"));
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);

        videoRect = new RectF();
    }

    /**
     * The first call centers the circle at the largest radius that fits. Later calls keep the
     * user's circle and only clamp it. Example: a 1000x600 rect with stroke 1 gives min(499.5,
     * 299.5) = 299.5.
     */
    public void setVideoRect(RectF rect) {
        videoRect.set(rect);
        if (!initialized) {
            centerX = videoRect.centerX();
            centerY = videoRect.centerY();
            float maxRadius = Math.min((videoRect.width() - borderPaint.getStrokeWidth()) / 2, (videoRect.height() - borderPaint.getStrokeWidth()) / 2);
            cropRadius = Math.max(100, maxRadius);
            initialized = true;
        }
        clampCropCircle();
        invalidate();
    }

    /**
     * Example: rect (0,0,1000,600), radius 299.5, pad 0.5 gives an x range of 300 to 700 but a y
     * range of 300 to 300, so centerY is forced to 300.
     */
    private void clampCropCircle() {
        if (videoRect.isEmpty()) return;
        float pad = borderPaint.getStrokeWidth() / 2;
        float maxRadiusAllowed = Math.min((videoRect.width() - borderPaint.getStrokeWidth()) / 2, (videoRect.height() - borderPaint.getStrokeWidth()) / 2);
        cropRadius = Math.max(100, Math.min(maxRadiusAllowed, cropRadius));
        float minX = videoRect.left + cropRadius + pad;
        float maxX = videoRect.right - cropRadius - pad;
        float minY = videoRect.top + cropRadius + pad;
        float maxY = videoRect.bottom - cropRadius - pad;
        // circle does not fit inside the video area: recenter it
        if (minX > maxX || minY > maxY) {
            centerX = videoRect.centerX();
            centerY = videoRect.centerY();
            // Same value as maxRadiusAllowed but never below 100, so a rect narrower than about
            // 200 px gets a circle wider than itself.
            cropRadius = Math.max(100, Math.min(videoRect.width() - borderPaint.getStrokeWidth(), videoRect.height() - borderPaint.getStrokeWidth()) / 2);
            return;
        }
        centerX = Math.max(minX, Math.min(maxX, centerX));
        centerY = Math.max(minY, Math.min(maxY, centerY));
    }

    /**
     * The CLEAR transfer mode erases the overlay inside the circle so the content beneath shows
     * through, then the border is stroked on the same circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoRect.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, cropRadius, clearPaint);
        canvas.drawCircle(centerX, centerY, cropRadius, borderPaint);
    }

    /**
     * Always returns true so this view keeps receiving every later event of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerCount = event.getPointerCount();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (pointerCount == 1) startTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 2 && pinching) {
                    pinchZoom(event);
                } else if (pointerCount == 1 && !pinching) {
                    moveTouch(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // pointerCount still includes the lifting finger, so 2 means one finger remains.
                // Tracking restarts from that finger, but the tap is dropped so lifting it fires
                // no click.
                if (pointerCount == 2) {
                    pinching = false;
                    startTouch(event);
                    tapCandidate = false;
                }
                break;
            // Falls through to ACTION_UP so state is reset, but with tapCandidate false no click
            // fires.
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
            case MotionEvent.ACTION_UP:
                endTouch(event);
                break;
        }
        return true;
    }

    private void startPinch(MotionEvent
                                    event) {
        pinching = true;
        movingCenter = false;
        resizingCircle = false;
        tapCandidate = false;

        initialPinchDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        initialPinchRadius = cropRadius;
    }

    /**
     * Movements within 50 px of the baseline distance are ignored. Beyond that the radius is
     * scaled from the baseline, not step by step. Example: baseline 200 px and radius 150, fingers
     * now 300 apart gives a delta of 100 and a scale of 1.5, so the radius is 225 before clamping.
     */
    private void pinchZoom
            (MotionEvent event) {
        float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        float deltaDistance = Math.abs(newDistance - initialPinchDistance);
        if (deltaDistance > 50) {
            float scale = newDistance / initialPinchDistance;
            cropRadius = initialPinchRadius * scale;
            clampCropCircle();
            invalidate();
        }
    }

    /**
     * Example with radius 150: a touch 100 px from the center moves the circle, one at 130 resizes
     * it (20 from the edge), and one at 200 does neither.
     */
    private void startTouch
            (MotionEvent event) {
        // After a pinch, the finger that stays down is followed.
        int pointer = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(pointer), y = event.getY(pointer);
        downX = x;
        downY = y;
        tapCandidate = true;
        pinching = false;

        float distToCenter = (float) Math.hypot(x - centerX, y - centerY);
        if (distToCenter <= cropRadius - 40) {
            movingCenter = true;
        } else if (Math.abs(distToCenter - cropRadius) <= 40) {
            resizingCircle = true;
        }

        lastX = x;
        lastY = y;
    }

    /**
     * dx and dy are measured from the previous event, while the tap test uses total distance from
     * the down point.
     */
    private void moveTouch
            (MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float dx = x - lastX, dy = y - lastY;
        float moveDist = (float) Math.hypot(x - downX, y - downY);
        if (moveDist > 20) {
            tapCandidate = false;
        }

        if (movingCenter) {
            centerX += dx;
            centerY += dy;
            clampCropCircle();
        } else if (resizingCircle) {
            float dxCenter = x - centerX;
            float dyCenter = y - centerY;
            float dist = (float) Math.hypot(dx, dy);
            float direction = (dxCenter * dx + dyCenter * dy) < 0 ? -dist : dist;
            cropRadius += direction;
            clampCropCircle();
        }

        lastX = x;
        lastY = y;
        invalidate();
    }

    /**
     * A click fires only if the touch stayed a tap, then all gesture state is reset.
     */
    private void endTouch
            (MotionEvent event) {
        if (!pinching && tapCandidate && circleClickListener != null) {
            circleClickListener.onCircleClick();
        }
        movingCenter = false;
        resizingCircle = false;
        tapCandidate = false;
        pinching = false;
        initialPinchDistance = 0;
        initialPinchRadius = 0;
    }

    private float distance
            (float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Clamps first, then returns the circle's square bounds. Example: videoRect left 100, top 50,
     * center (400,350), radius 200 gives (100,100,500,500). An empty rect gives an empty RectF.
     */
    public RectF getCropCircleInVideo() {
        if (videoRect.isEmpty()) return new RectF();
        clampCropCircle();
        float localX = centerX - videoRect.left;
        float localY = centerY - videoRect.top;
        float correction = cropRadius;
        System.out.println("getCropCircleInVideo  " + borderPaint.getStrokeWidth());
        return new RectF(localX - correction, localY - correction, localX + correction, localY + correction);
    }

    /**
     * Only stored and returned, never read by this view's drawing or touch code.
     */
    private float scale;

    public float getScale() {
        return scale;
    }

    public void setScale(float s
    ) {
        this.scale = s;
    }

    /**
     * While null, taps are ignored.
     */
    private OnCircleClickListener

            circleClickListener;

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        this.

                circleClickListener = listener;
    }
}
