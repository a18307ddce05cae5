/*
 * Custom view that draws the equalizer curve as a gray polyline. The width is split into one equal
 * column per point, and each point sits at the center of its column. Its height is scaled so that
 * a value of 0 is the bottom edge and 100 is the top. The path starts at the first column's center
 * at half height, then joins the points in key order.
 */
package com.dormetec.Dormetec.view.fragment.eSport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class EqualizerLineView extends View {

    private Paint paint;
    private Path path;

    private int index = 0;
    private Map points = new HashMap();

    public EqualizerLineView(Context context) {
        this(context, null);
    }

    public EqualizerLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(10f);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0);
        path.reset();
        // 绘制
        int key = 1;
        int count = points.size();
        path.moveTo( getWidth() / count -  getWidth() / count / 2, getHeight()/2);
        while (key <= points.size()){
            // Integer column width. For example, with width 1000 and 10 points the column is 100,
            // so key 3 lands at x = 300 − 50 = 250.
            float x = getWidth() / count * (key) -  getWidth() / count / 2;
            float value = (float) points.get(key);
            // For example, with height 200 and value 75: y = 200 − 2 × 75 = 50, three quarters of
            // the way up.
            float y = getHeight() - (float)(getHeight() / 100.0 * value);
            path.lineTo(x , y);
            key++;
        }
        canvas.drawPath(path, paint);
    }

    public void setData(Map<Integer,Float> map){
        // Keeps the caller's map reference, then asks for a redraw.
        this.points = map;
        invalidate();
    }
}
