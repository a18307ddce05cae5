/*
 * Paints the whole view in a dark background colour, then erases a centred disc to transparent, so
 * whatever lies beneath the view shows through a round window.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public class CircleView extends View implements IDrawSetInfo {

    private int backgroundColor = Color.parseColor("#21252F");
    private Paint clearPaint;
    private Context context;
    protected int dotWidth = 1;
    protected int dotHeight = 1;
    protected int gridWidth = 16;
    protected int gridHeight = 16;
    private Paint fillPaint;
    public float pixelLen;

    public CircleView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // 清除画笔
        clearPaint = new Paint();
        clearPaint.setAntiAlias(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A software layer gives the view its own bitmap, so the CLEAR transfer mode erases pixels
        // to transparent there; setWillNotDraw(false) lets onDraw be called.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取视图宽高
        int viewWidth = getWidth();
        int viewHeight = getHeight();


        // 1. 绘制背景色
        canvas.drawColor(backgroundColor);

        // 2. 计算居中的最大圆
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        // This is the largest disc that fits: a 300x200 view gives centre (150,100) and radius
        // 100.
        float radius = Math.min(viewWidth, viewHeight) / 2f;

        // 使用 CLEAR 模式清除圆形区域
        canvas.drawCircle(centerX, centerY, radius, clearPaint);
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.pixelLen =pixelLen;
        // Requests a redraw; the drawing itself depends only on the view's size and its colours.
        invalidate();
    }
}
