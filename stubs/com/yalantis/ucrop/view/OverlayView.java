// Stand-in for uCrop's OverlayView: the crop frame, a centred square, drawn over the image.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private final RectF cropViewRect = new RectF();
    private final Paint frame = new Paint();

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(0xFFFFFFFF);
        frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop rect is always the largest centred square that fits inside the padding, whereas
        // uCrop's OverlayView sizes it to the target aspect ratio.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        cropViewRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(cropViewRect, frame);
    }
}
