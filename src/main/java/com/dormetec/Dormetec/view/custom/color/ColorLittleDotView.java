/*
 * Draws a filled circle in a configurable color behind the view's normal drawing. The color comes
 * from the dotColor attribute, setColor, or setBackgroundColor, which is redirected to setColor.
 */
package com.dormetec.Dormetec.view.custom.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.dormetec.Dormetec.R;

public class ColorLittleDotView extends View {
    private Paint mBgPaint = new Paint();
    /**
     * Applied to the canvas in draw so every paint is smoothed, including mBgPaint when init has
     * not run.
     */
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//抗锯齿与位图过滤标志
    int color;

    /**
     * Uses white without reading attributes, so anti-aliasing on the paint comes only from the
     * draw filter.
     */
    public ColorLittleDotView(Context context) {
        super(context);
        color = Color.WHITE;
    }

    public ColorLittleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);

    }

    public ColorLittleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The circle is drawn before super.draw, so background and content appear on top of it. The
     * radius is half the larger side, e.g. a 20×10 view gives center (10,5), radius 10, clipped by
     * the shorter side.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(pfd);//设置canvas的过滤器
        mBgPaint.setColor(color);
        canvas.drawCircle(
                getWidth() / 2, //X轴坐标
                getHeight() / 2,//Y轴坐标
                Math.max(getWidth(), getHeight()) / 2,//圆的半径
                mBgPaint //画笔
        );//画圆
        super.draw(canvas);
    }

    void init(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorLittleDotView);
        this.color = a.getColor(R.styleable.ColorLittleDotView_dotColor, Color.WHITE);
        mBgPaint.setAntiAlias(true);
        a.recycle();
    }

    /**
     * Overridden so callers setting a background color recolor the dot instead of replacing the
     * view background.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setColor(color);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        invalidate();
    }

}
