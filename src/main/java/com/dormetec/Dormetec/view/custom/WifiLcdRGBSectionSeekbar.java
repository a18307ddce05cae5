/*
 * Draws a stepped selector: a gray bar across the middle, gray ticks at each stop and a white
 * circle on the chosen stop; touching near a stop selects it and notifies the listener. All
 * geometry comes from the size recorded in onMeasure. Stops are spaced width/(sectionNum-1) apart,
 * and the first and last are shifted inward so the ticks and circle stay inside the view.
 * onTouchEvent only hit-tests indices 0, 1 and 2, which matches the default sectionNum of 3.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WifiLcdRGBSectionSeekbar extends View {
    private Paint mPaint;

    /**
     * 当前选中的位置
     */
    int checkSection = 1;

    /**
     * 一共有多少段
     */
    int sectionNum = 3;


    private int horizontalRectHeight;
    private int verticalRectHeight;
    private int widthSize, heightSize;
    private OnSectionLisListener sectionLisListener;

    public WifiLcdRGBSectionSeekbar(Context context) {
        super(context);
        init(context);
    }

    public WifiLcdRGBSectionSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WifiLcdRGBSectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawVerticalRect(canvas);
        drawHorizontalRect(canvas);
        drawCircle(canvas);
    }

    private void drawVerticalRect(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#545457"));
        for (int i = 0; i < sectionNum; i++) {
            // With width 600 and 3 sections, stops fall at x 0, 300 and 600; at height 40 each
            // tick is 10 px wide and 20 px tall, and the end ticks are moved inward by half their
            // width.
            int itemWidth = widthSize/(sectionNum-1);
            int rectW = verticalRectHeight/2;	//竖矩形宽度
            int rectHeight = verticalRectHeight/2;//竖矩形高度的一半

            int top = heightSize/2 - rectHeight;//竖矩形体top坐标
            int bottom = heightSize/2 + rectHeight;	//竖矩形体bottom坐标

            int left = itemWidth*i - rectW/2; //竖矩形体left坐标
            int right = itemWidth*i + rectW/2;//竖矩形体right坐标

            //第一个和最后一个需要单独处理
            if (i == 0) {
                left = left + rectW/2;
                right = right + rectW/2;
            } else if (i == (sectionNum - 1)) {
                left = left - rectW/2;
                right = right - rectW/2;
            }
            canvas.drawRect(left,top,right,bottom, mPaint);
        }
    }

    private void drawHorizontalRect(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#545457"));
        int top = heightSize/2 - horizontalRectHeight/2;
        int bottom = heightSize/2 + horizontalRectHeight/2;
        canvas.drawRect(0,top,widthSize,bottom, mPaint);
    }

    private void drawCircle(Canvas canvas) {
        int itemWidth = widthSize/(sectionNum-1);
        int halfHeight = heightSize/2;
        // The radius is half the view height, so the circle fills the height; end stops move
        // inward by the radius, putting stop 0 at x 20 and stop 2 at x 580 for a 600 by 40 view.
        int radius = heightSize/2;
        //圆心坐标点
        int x = checkSection*itemWidth;
        int y = halfHeight;
        //第一个和最后一个需要单独处理
        if (checkSection == 0) {
            x = x + heightSize/2;
        } else if (checkSection == (sectionNum - 1)) {
            x = x - heightSize/2;
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x,y,radius, mPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read straight from the specs whatever their mode, and all drawing and
        // hit-testing uses them.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        horizontalRectHeight = heightSize/4;
        verticalRectHeight = heightSize/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking the gesture once a touch starts here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event type is tested, so sliding a finger across the stops moves the selection as
        // it passes; the listener is called only on a change, before checkSection is updated.
        if (checkCoordinate(0, event.getX(), event.getY()) && checkSection != 0) {
            if (sectionLisListener != null) {
                sectionLisListener.onSection(0);
            }
            checkSection = 0;
            invalidate();
        } else if (checkCoordinate(1, event.getX(), event.getY()) && checkSection != 1) {
            if (sectionLisListener != null) {
                sectionLisListener.onSection(1);
            }
            checkSection = 1;
            invalidate();
        } else if (checkCoordinate(2, event.getX(), event.getY()) && checkSection != 2) {
            if (sectionLisListener != null) {
                sectionLisListener.onSection(2);
            }
            checkSection = 2;
            invalidate();
        }
        return true;
    }

    private boolean checkCoordinate(int index, float x,float y) {

        int itemWidth = widthSize/(sectionNum-1);
        // Each hit zone is heightSize wide around its stop; for a 600 by 40 view, stop 1 spans x
        // 280 to 320 and stop 0, shifted inward, spans 0 to 40, with edges excluded.
        int left =  itemWidth * index - heightSize/2;
        int right =  itemWidth * index + heightSize/2;
        //第一个和最后一个需要单独处理
        if (index == 0) {
            left = left + heightSize/2;
            right = right + heightSize/2;
        } else if (index == (sectionNum - 1)) {
            left = left - heightSize/2;
            right = right - heightSize/2;
        }
        if (x > left && x < right && y > 0 && y < heightSize) {
            return true;
        }
        return false;
    }

    public void setCheckSection(int checkSection) {
        // The new index is drawn without calling the listener.
        this.checkSection = checkSection;
        invalidate();
    }

    public void setSectionLisListener(OnSectionLisListener sectionLisListener) {
        this.sectionLisListener = sectionLisListener;
    }

    public interface OnSectionLisListener {
        void onSection(int section);
    }
}
