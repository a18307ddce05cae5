/*
 * An image view that clips what it draws to a rectangle with rounded corners. onLayout stores the
 * view's current width and height. onDraw turns the dp radius into pixels, traces the outline with
 * a quadratic curve at each corner, clips the canvas to that path, and only then lets the image
 * view draw.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;

/**
 * 自定义圆角图片类
 */

public class CustomRoundAngleImageView extends AppCompatImageView {

    private Path path = new Path();
    float width, height;
    int radius;//圆角半径(dp)

    /**
     * degree is stored as the corner radius in dp; this is the only constructor, so instances are
     * created in code.
     */
    public CustomRoundAngleImageView(Context context, int degree) {
        super(context);
        this.radius = degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = DensityUtil2.dp2px(GlobalApplication.getInstance(), radius);
        /**
         * 对边角的圆角处理
         */
        path.reset();
        // The outline starts r px right of the top-left corner and runs clockwise, and each quadTo
        // uses the corner itself as its control point; a 100 x 60 view with r = 10 has straight
        // edges from x 10 to 90 and from y 10 to 50.
        path.moveTo(r, 0);
        path.lineTo(width - r, 0);
        path.quadTo(width, 0, width, r);
        path.lineTo(width, height - r);
        path.quadTo(width, height, width - r, height);
        path.lineTo(r, height);
        path.quadTo(0, height, 0, height - r);
        path.lineTo(0, r);
        path.quadTo(0, 0, r, 0);
        /**
         * 裁剪
         */
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here on each layout so onDraw can build the path from it every frame.
        width = getWidth();
        height = getHeight();
    }
}
