/*
 * Draws colour swatches as two rows of ten squares, each filled with its ColorGroupBean colour and
 * outlined with a 2px white stroke. onMeasure fixes the cell size from the available width, and
 * setColorList replaces the list and triggers a redraw.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;

import java.util.List;

public class ColorPalettesGridView extends View {
    private Paint mPaint;
    private Paint ePaint;
    private List<ColorGroupBean> colorList;
    private int itemWidth;

    public ColorPalettesGridView(Context context) {
        this(context, null);
    }

    public ColorPalettesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        ePaint=new Paint();
        ePaint.setStyle(Paint.Style.STROKE);
        ePaint.setColor(Color.WHITE);
        ePaint.setStrokeWidth(2);
    }

    public ColorPalettesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(colorList!=null){
            final int size = colorList.size();
            for (int i = 0; i < size; i++) {
                // Indexes 0–9 go in the top row; from 10 on they go in the bottom row at column
                // i-10.
                mPaint.setColor(colorList.get(i).getColor());
                //第一排
                if(i<10){
                    canvas.drawRect(i*itemWidth,0,(i+1)*itemWidth,itemWidth,mPaint);
                    // The first cell of a row starts its outline 1px to the right, so the left
                    // half of the stroke is not cut off at x=0.
                    if(i==0){
                        canvas.drawRect(i*itemWidth+1,0,(i+1)*itemWidth,itemWidth,ePaint);
                    }else {
                        canvas.drawRect(i*itemWidth,0,(i+1)*itemWidth,itemWidth,ePaint);
                    }
                }else {
                    //第二排 列坐标要-10
                    canvas.drawRect((i-10)*itemWidth,itemWidth,(i-10+1)*itemWidth,itemWidth*2,mPaint);
                    if(i==10){
                        canvas.drawRect((i-10)*itemWidth+1,itemWidth,(i-10+1)*itemWidth,itemWidth*2,ePaint);
                    }else {
                        canvas.drawRect((i-10)*itemWidth,itemWidth,(i-10+1)*itemWidth,itemWidth*2,ePaint);
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The width minus 20px is split into ten cells, and the height holds two rows: 1080 gives
        // 106px cells and a 212px tall view.
        itemWidth = (size - 20) / 10;
        setMeasuredDimension(size, itemWidth * 2);
    }

    public void setColorList(List<ColorGroupBean> colorList) {
        this.colorList=colorList;
        invalidate();
    }
}
