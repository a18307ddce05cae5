/*
 * onSizeChanged sets the piece size to a quarter of the shorter side and places the gap. onDraw
 * draws the picture, darkens the gap, then draws the part of the picture under the gap at pieceX
 * in the gap's row. onTouchEvent moves pieceX and, on release, either snaps it into the gap or
 * asks placeGap for a new gap. The gap and piece fields are shared by those three methods, and
 * they stay 0 until the view has a size.
 */
package com.dormetec.Dormetec.view.custom.verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * Picture puzzle check: a square piece is cut out of the picture at a random place, and the user
 * drags the piece along its row into the gap. Letting go within a few pixels of the gap passes,
 * anywhere else fails and the piece goes back to the start.
 */
public class GraphicsVerifyView extends View {

    public interface VerifyCallBack {
        void onSuccess();

        void onFail();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private Bitmap image;
    private VerifyCallBack callBack;
    private float pieceSize;
    private float gapX;
    private float gapY;
    private float pieceX;
    private float downX;
    private boolean dragging;

    public GraphicsVerifyView(Context context) {
        this(context, null);
    }

    public GraphicsVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgSrc(int resId) {
        image = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setVerifyCallBack(VerifyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 400x200 view gives pieces 50 wide.
        pieceSize = Math.min(w, h) / 4f;
        placeGap();
    }

    private void placeGap() {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The gap starts at least one and a half pieces from the left, clear of the piece resting
        // at x 0, and ends by the right edge. With a width of 400 and a piece of 50, gapX falls
        // between 75 and 350.
        gapX = pieceSize * 1.5f + random.nextFloat() * Math.max(0, width - pieceSize * 2.5f);
        // Any row that keeps the whole gap inside the view's height.
        gapY = random.nextFloat() * Math.max(0, height - pieceSize);
        // Every new gap sends the piece back to the left edge.
        pieceX = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (image != null) {
            canvas.drawBitmap(image, null, bounds, paint);
        } else {
            // Without a picture, a plain fill stands in for both the background and the piece.
            paint.setColor(Color.rgb(90, 110, 160));
            canvas.drawRect(bounds, paint);
        }
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawRect(gapX, gapY, gapX + pieceSize, gapY + pieceSize, paint);
        RectF piece = new RectF(pieceX, gapY, pieceX + pieceSize, gapY + pieceSize);
        if (image != null) {
            // The bitmap is stretched to the view, so the gap is scaled into bitmap pixels. An
            // 800-wide image in a 400-wide view gives sx = 2, so gapX 100 reads from x 200.
            float sx = image.getWidth() / bounds.width();
            float sy = image.getHeight() / bounds.height();
            Rect src = new Rect((int) (gapX * sx), (int) (gapY * sy), (int) ((gapX + pieceSize) * sx), (int) ((gapY + pieceSize) * sy));
            canvas.drawBitmap(image, src, piece, paint);
        } else {
            paint.setColor(Color.rgb(90, 110, 160));
            canvas.drawRect(piece, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // This width is in raw pixels and is not scaled by screen density.
        paint.setStrokeWidth(3);
        canvas.drawRect(piece, paint);
        // Puts the paint back to fill so the next frame's rectangles are filled and not outlined.
        paint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only x is tested, so a touch anywhere in the piece's column starts a drag. A
                // touch elsewhere returns false and drops the gesture.
                dragging = event.getX() >= pieceX && event.getX() <= pieceX + pieceSize;
                // Remembers where the finger grabbed the piece so the piece does not jump under
                // it.
                downX = event.getX() - pieceX;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Keeps the piece inside the view, between 0 and width minus one piece.
                    pieceX = Math.max(0, Math.min(getWidth() - pieceSize, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The tolerance is an eighth of a piece: with 50-pixel pieces, within 6.25
                    // pixels of the gap counts.
                    boolean matched = Math.abs(pieceX - gapX) <= pieceSize / 8;
                    if (matched) {
                        pieceX = gapX;
                    } else {
                        // A miss draws a new gap and sends the piece back to the start. A cancel
                        // is judged the same way as a release.
                        placeGap();
                    }
                    invalidate();
                    if (callBack != null) {
                        if (matched) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
