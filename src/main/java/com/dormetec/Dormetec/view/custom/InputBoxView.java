/*
 * Draws a rounded outline whose stroke is a diagonal gradient from the top-left to the
 * bottom-right corner, using two colors that setColors can replace. The stroke width is
 * DensityUtil2.dp2pxFloat(context, 1), and a new shader is built on every draw so the gradient
 * follows the current size.
 */
package com.dormetec.Dormetec.view.custom;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class InputBoxView extends View {
    //边框色
    private int[] colors = {Color.parseColor("#FFE866"),Color.parseColor("#FD7872")};
    //画笔
    private Paint mPaint;
    //边框宽度
    private float strokeWidth;
    public InputBoxView(Context context) {
        super(context);
        initView(context);
    }

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DensityUtil2.dp2pxFloat(context,1);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half of the width minus the stroke, e.g. width 200 and stroke 2 give
        // (200-2)/2 = 99.
        float radius = (getWidth()-strokeWidth)/2;
        //创建渐变色
        LinearGradient shader = new LinearGradient(0,0,getWidth(),getHeight(),colors,null,Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        // Inset by half the stroke on each side so the stroke, which is centered on the path,
        // stays inside the view bounds.
        RectF rectF = new RectF(strokeWidth / 2,strokeWidth / 2,getWidth() - strokeWidth / 2,getHeight() - strokeWidth / 2);
        canvas.drawRoundRect(rectF,radius,radius,mPaint);
        super.onDraw(canvas);
    }

    //设置边框颜色
    public void setColors(int[] colors){
        this.colors = colors;
        invalidate();
    }
}
