/*
 * Row of rounded bars that marks one selected position in white and the others in grey. onMeasure
 * splits the width into numSize - 1 equal slots, and drawIndicators fills every other slot, giving
 * numSize / 2 bars. setCheckPos and setNumSize store their value and request a redraw.
 */
package com.dormetec.Dormetec.view.fragment.light.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LightIndicator extends View {
    private Paint paint;//画笔工具
    private int barHeight;
    private int itemWidth;
    private int width;
    private int checkPos;
    private int numSize = 12;

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9B9B9B"));
        paint.setStyle(Paint.Style.FILL);
        // Bars are 10 pixels tall, drawn from the top of the view.
        barHeight = 10;
    }

    public LightIndicator(Context context) {
        super(context);
        initPaint();
    }

    public LightIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LightIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 绘制指示条，选中位置为白色
     *
     * @param canvas
     */
    public void drawIndicators(Canvas canvas) {
        int currentLeft = 0;
        int currentRight = 0;
        // With width 220 and numSize 12, itemWidth is 20, so bar i runs from 40*i to 40*i + 20.
        // That gives six bars, the last from 200 to 220.
        for (int i = 0; i < numSize / 2; i++) {
            currentLeft = i * 2 * itemWidth;
            if (i == 0) {
                currentRight = itemWidth;
            } else {
                currentRight += 2 * itemWidth;
            }
            // Only the bar whose index equals checkPos is white; an index outside 0 to numSize / 2
            // - 1 leaves every bar grey.
            if (checkPos == i){
                paint.setColor(Color.WHITE);
            }else{
                paint.setColor(Color.parseColor("#9B9B9B"));
            }
            canvas.drawRoundRect(new RectF(currentLeft, 0, currentRight, barHeight), 10, 10, paint);

        }
    }


    //调用该方法触发绘制
    @Override
    protected void onDraw(Canvas canvas) {
        drawIndicators(canvas);
    }

    //测量该该组件的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);//获取宽度测量大小
        // itemWidth is recomputed only here, from the numSize held at measure time.
        itemWidth = width / (numSize - 1);
        int height = MeasureSpec.getSize(heightMeasureSpec);//获取高度测量大小

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCheckPos(int checkPos){
        this.checkPos = checkPos;
        invalidate();
    }

    public void setNumSize(int numSize){
        this.numSize = numSize;
        invalidate();
    }

}
