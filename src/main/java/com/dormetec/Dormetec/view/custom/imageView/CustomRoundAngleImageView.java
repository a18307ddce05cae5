/*
 * Provides an image view that clips its drawing to a rounded rectangle. The corner radius is given
 * in dp at construction and is converted to pixels on every draw. onLayout caches the view's size,
 * and onDraw builds the clip path from that cached size.
 */
package com.dormetec.Dormetec.view.custom.imageView;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

import com.dormetec.Dormetec.GlobalApplication;

public class CustomRoundAngleImageView extends AppCompatImageView {

    private Path path = new Path();
    /**
     * Cached in onLayout and read by onDraw; both are zero until the first layout.
     */
    float width,height;
    int radius;
    public CustomRoundAngleImageView(Context context,int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float newRadius = DensityUtil2.dp2px(GlobalApplication.getInstance(),radius);
        path.reset();
        // Traces the outline clockwise from the top edge. Each corner is a quadratic curve whose
        // control point sits on the square corner, so the corners are rounded rather than true
        // circular arcs.
        path.moveTo(newRadius, 0);
        path.lineTo(width - newRadius, 0);
        path.quadTo(width, 0, width, newRadius);
        path.lineTo(width, height - newRadius);
        path.quadTo(width, height, width - newRadius, height);
        path.lineTo(newRadius, height);
        path.quadTo(0, height, 0, height - newRadius);
        path.lineTo(0, newRadius);
        path.quadTo(0, 0, newRadius, 0);
        // Clipping happens before super.onDraw so that the drawable itself is cut to the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
