/*
 * TextView whose text is painted with a white-blue-white gradient that sweeps back and forth.
 * onSizeChanged builds the gradient once a width is known and puts it on the view's own text
 * paint. Each onDraw shifts the gradient by one step, reverses at the ends, and schedules the next
 * redraw 50 ms later, so the animation keeps running for as long as the view draws.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class AboutText extends TextView {
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    /**
     * Current horizontal shift of the gradient, kept between 0 and twice the width.
     */
    private int mTranslateX = 0;
    /**
     * Captured once from the first non-zero measure; later resizes keep this value.
     */
    private int mViewWidth = 0;
    private Matrix mGradientMatrix = null;
    private boolean isPlus;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((mGradientMatrix != null) && (mLinearGradient != null)) {
            // Direction flips at the ends. With width 250 the step is 10, so the shift climbs
            // 0,10,…,500 and then falls back: 50 frames each way. A width under 25 gives a step of
            // 0.
            if (mTranslateX <= 0) {
                isPlus = true;
            }
            if (mTranslateX >= mViewWidth * 2) {
                isPlus = false;
            }
            if (isPlus) {
                mTranslateX += mViewWidth / 25;
            } else {
                mTranslateX -= mViewWidth / 25;
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            postInvalidateDelayed(50);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
        }
        if (mViewWidth > 0) {
            mPaint = getPaint();
            // The gradient spans -width to 0, so at shift 0 its blue center sits at -width/2, off
            // the text. CLAMP fills the area beyond with white. The highlight crosses the text
            // while the shift runs from width/2 to 3·width/2.
            mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0, new int[]{0xffffffff, 0xff436eee, 0xffffffff},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            // getPaint is the TextView's own text paint, so the shader colors the drawn text
            // itself.
            mPaint.setShader(mLinearGradient);
            mGradientMatrix = new Matrix();
        }
    }

    public AboutText(Context context) {
        super(context);
    }

    public AboutText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AboutText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
