/*
 * Draws a dimmed layer over a video with a square window cut out of it, and lets the user move and
 * resize that square by touch. The host passes the video's on-screen bounds through setVideoRect,
 * and the crop square starts as the largest centered square. Every change goes through
 * clampCropRect, which keeps the square square, at least 100 px wide where the video allows, and
 * inside the video. onTouchEvent sends one-finger drags to moving or edge resizing, two-finger
 * gestures to pinch zoom, and a short one-finger touch to the OnCropClickListener.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SquareVideoCropOverlayView extends View {
    /**
     * Video bounds in this view's coordinates, set by the host; while they are empty nothing is
     * drawn and the crop is not clamped.
     */
    private final RectF videoRect = new RectF();
    /**
     * Crop square in view coordinates, not relative to the video.
     */
    private final RectF cropRect = new RectF();

    private Paint borderPaint;
    private Paint fillPaint;

    /**
     * Mode of the current one-finger gesture, chosen in onTouchDown; dragging and resizing are
     * never both true.
     */
    private boolean dragging = false;
    private boolean resizing = false;
    /**
     * Never reset once set, so a later video with different bounds only clamps the old square into
     * place.
     */
    private boolean rectInitialized = false;

    /**
     * Previous touch position, used by onTouchMove to compute incremental deltas.
     */
    private float lastX, lastY;
    private float scale;

    private OnCropClickListener cropClickListener;
    private float downX, downY;//点击标志
    private boolean tapCandidate = false;//点击标志
    private boolean pinching = false;//缩放标志
    /**
     * Finger distance and crop width captured when a pinch starts; pinchZoom scales from these
     * values, not from the previous move.
     */
    private float startDistance = 0f;
    private float startCropWidth = 0f;


    public interface OnCropClickListener {
        void onCropClick();
    }

    public SquareVideoCropOverlayView(Context context) {
        super(context);
        initPaints();
    }


    public SquareVideoCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // Draw this view in a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#CC000000"));
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setVideoRect(RectF rect) {
        videoRect.set(rect);

        // Only initialize crop rect from the first non-empty video rect.
        // Once initialized, later calls do not override it.
        if (!rectInitialized && !videoRect.isEmpty()) {
            // Example: video rect (0,100,1080,700) gives side 600 centered at (540,400), so the
            // crop becomes (240,100,840,700).
            float side = Math.min(videoRect.width(), videoRect.height());
            float cx = videoRect.centerX();
            float cy = videoRect.centerY();
            float left = cx - side / 2f;
            float top = cy - side / 2f;
            cropRect.set(left, top, left + side, top + side);
            rectInitialized = true;
        }

        // 始终重新约束裁剪框
        clampCropRect();
        invalidate();
    }

    /**
     * Clamps first, so calling this can move or resize the stored square. An empty RectF means no
     * video bounds are known yet. The values stay in view pixels.
     */
    public RectF getCropRectInVideo() {
        if (videoRect.isEmpty()) return new RectF();
        // Always get crop rect as offset inside video rect
        clampCropRect();
        return new RectF(
                cropRect.left - videoRect.left,
                cropRect.top - videoRect.top,
                cropRect.right - videoRect.left,
                cropRect.bottom - videoRect.top
        );
    }


    /**
     * Keeps the crop's center where possible and sets its side to the crop width, capped at the
     * video's shorter side but never below 100. It then slides the center so the square stays
     * inside. Example: video (0,0,1000,600) and an 800-wide crop centered at (900,300): the side
     * becomes 600, the allowed center x runs from 300 to 700, so the crop ends as
     * (400,0,1000,600).
     */
    private void clampCropRect() {
        if (videoRect.isEmpty()) return;
        float videoSide = Math.min(videoRect.width(), videoRect.height());
        float side = Math.max(100f, Math.min(videoSide, cropRect.width()));
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();

        float half = side / 2f;
        float minCenterX = videoRect.left + half;
        float maxCenterX = videoRect.right - half;
        float minCenterY = videoRect.top + half;
        float maxCenterY = videoRect.bottom - half;

        // Reached only when the video's shorter side is under 100 px, because the 100 px floor
        // then makes the square larger than the video.
        if (minCenterX > maxCenterX || minCenterY > maxCenterY) {
            // video 太小时居中
            side = Math.min(videoRect.width(), videoRect.height());
            half = side / 2f;
            cx = videoRect.centerX();
            cy = videoRect.centerY();
        } else {
            cx = Math.max(minCenterX, Math.min(maxCenterX, cx));
            cy = Math.max(minCenterY, Math.min(maxCenterY, cy));
        }

        // Rebuilt from center and side, so the result is square even if the input was not.
        cropRect.set(cx - half, cy - half, cx + half, cy + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoRect.isEmpty()) {
            return;
        }

        // Draw semi-transparent overlay and clear crop area
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

        // Draw semi-transparent overlay
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);

        // Clear the crop area (make it transparent)
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets covered pixels of the layer to transparent, undoing the dim fill only inside
        // cropRect.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(cropRect, clearPaint);

        // Restoring composites the layer, hole included, onto the canvas. The border is drawn
        // afterwards so the CLEAR pass cannot erase it.
        canvas.restoreToCount(saveCount);

        // Draw white border around crop area
        canvas.drawRect(cropRect, borderPaint);
    }

    private float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Called when a second finger lands; it cancels any drag, resize or pending tap and records
     * the baseline for pinchZoom.
     */
    private void startPinch(MotionEvent event) {
        pinching = true;
        resizing = false;
        dragging = false;
        tapCandidate = false;
        startDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        startCropWidth = cropRect.width();
    }

    private void pinchZoom(MotionEvent event) {
        float currDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        // Changes in finger distance of up to 50 px leave the crop unchanged. Example: start
        // distance 200 and crop width 400; at distance 300 the scale is 1.5 and the new width is
        // 600 around the same center, then clamped.
        if (Math.abs(currDistance - startDistance) > 50) {
            // Prevents division by zero when the two fingers started at the same point.
            if(startDistance <= 0) {
                return;
            }
            float scale = currDistance / startDistance;
            float newWidth = startCropWidth * scale;
            float cx = cropRect.centerX();
            float cy = cropRect.centerY();
            cropRect.set(cx - newWidth / 2, cy - newWidth / 2, cx + newWidth / 2, cy + newWidth / 2);
            clampCropRect();
            invalidate();
        }
    }

    private void onTouchDown(MotionEvent event) {
        // On a pointer-up the finger that stays down is read, not the one lifting.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(index), y = event.getY(index);
        downX = x;  // Track initial down position
        downY = y;
        tapCandidate = true;  // Mark as potential tap
        pinching = false;  // Reset pinch state
        
        // 增加触控热区
        RectF innerRect = new RectF(
                cropRect.left + 40,
                cropRect.top + 40,
                cropRect.right - 40,
                cropRect.bottom - 40
        );
        // The 80 px ring between outerRect and innerRect is the resize zone. Clamping keeps the
        // side at 100 px or more when the video allows, so innerRect then stays at least 20 px
        // wide.
        RectF outerRect = new RectF(
                cropRect.left - 40,
                cropRect.top - 40,
                cropRect.right + 40,
                cropRect.bottom + 40
        );

        // Inside the crop rect drags it, near its edge resizes it
        if (innerRect.contains(x, y)) {
            dragging = true;
            resizing = false;
        } else if (outerRect.contains(x, y) && !innerRect.contains(x, y)) {
            resizing = true;
            dragging = false;
        } else {
            // Farther out the touch neither moves nor resizes, but it can still count as a tap.
            dragging = false;
            resizing = false;
        }

        lastX = x;
        lastY = y;
    }

    /**
     * Reads pointer 0 only; onTouchEvent calls this just for single-finger moves outside a pinch.
     */
    private void onTouchMove(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float dx = x - lastX, dy = y - lastY;

        // 点击后拖动
        double downDis = Math.hypot(x - downX, y - downY);
        // Moving more than 20 px from the down point stops the touch from counting as a tap.
        if (downDis > 20) {
            tapCandidate = false;
        }

        if (dragging) {
            // offset may push the square outside the video; clampCropRect pulls it back within the
            // same move.
            cropRect.offset(dx, dy);
            clampCropRect();
        } else if (resizing) {
            float centerX = cropRect.centerX();
            float centerY = cropRect.centerY();
            float distLast = (float) Math.hypot(lastX - centerX, lastY - centerY);
            float distNow = (float) Math.hypot(x - centerX, y - centerY);
            // Example: center (500,500), last touch (700,500), now (720,500). The distance grows
            // from 200 to 220, so deltaDist is 20 and the width grows by 40, because opposite
            // edges move together.
            float deltaDist = distNow - distLast;

            // 调整裁剪框宽度
            float newWidth = cropRect.width() + deltaDist * 2;

            // 更新方形区域
            cropRect.set(
                    centerX - newWidth / 2f,
                    centerY - newWidth / 2f,
                    centerX + newWidth / 2f,
                    centerY + newWidth / 2f
            );

            // 限制不超出视频范围
            clampCropRect();
        }

        // Stored on every move, even when neither dragging nor resizing, so the next delta is
        // incremental.
        lastX = x;
        lastY = y;
        invalidate();
    }

    /**
     * Fires the click only for a touch that never became a pinch and stayed within 20 px of its
     * down point, then resets all gesture state for the next touch.
     */
    private void onTouchUp() {
        // 点击标志判断
        if(!pinching) {
            if (tapCandidate && cropClickListener != null) {
                cropClickListener.onCropClick();
            }
        }
        dragging = false;
        resizing = false;
        tapCandidate = false;
        pinching = false;
        startDistance = 0f;
        startCropWidth = 0f;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final int pointerCount = event.getPointerCount();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (pointerCount == 1) onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Two pointers at this event means one finger remains. Re-anchoring on that finger
                // keeps the next single-finger move from jumping.
                if (pointerCount == 2) {
                    pinching = false;
                    onTouchDown(event);
                    // The gesture was a pinch, so lifting the last finger is no tap.
                    tapCandidate = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger does not restart the pinch, and no move is handled while three
                // fingers are down.
                if (pointerCount == 2) {
                    startPinch(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1 && !pinching) onTouchMove(event);
                else if (pointerCount == 2 && pinching) pinchZoom(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The listener is called from onTouchUp on the UI thread; passing null disables tap callbacks.
     */
    public void setOnCropClickListener(OnCropClickListener listener) {
        this.cropClickListener = listener;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
