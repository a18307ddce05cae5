/*
 * An EditText drawn over grey dashed rules, like lined paper. On each draw it makes a new dashed
 * paint and works out how many whole line heights fit between the top and bottom padding. It then
 * draws one horizontal rule per line inside the left and right padding, and only then lets
 * EditText paint the text on top. All three constructors call initPaint after super.
 */
package com.dormetec.Dormetec.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    private String TAG = CustomEditText.class.getName();
    public CustomEditText(Context context) {
        super(context);
        initPaint();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        // Dash pattern of 5 px drawn and 5 px gap, with the pattern starting 5 px in.
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
        int left = 0;
        int right = getWidth();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getHeight();
        int lineHeight = getLineHeight();
        int lineSpaceExtra = (int) getLineSpacingExtra();
        // Integer division drops a partial last line: height 200, padding 10 top and 10 bottom,
        // and lineHeight 40 give 180 / 40 = 4 rules.
        int lineCount = (height - paddingTop - paddingBottom) / lineHeight;
        for (int i = 0; i < lineCount; i++) {
            // Rule i sits at the bottom of line slot i+1, raised by half the extra line spacing:
            // paddingTop 10, lineHeight 40 and spacing extra 8 put the first rule at y = 10 + 40 -
            // 4 = 46.
            canvas.drawLine(left+paddingLeft, paddingTop+((i+1)*lineHeight)-(lineSpaceExtra/2), right-paddingRight, paddingTop+((i+1)*lineHeight)-(lineSpaceExtra/2), paint);
        }
        // super runs last so the text is painted over the rules rather than under them.
        super.onDraw(canvas);
    }
    
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    
    private void initPaint() {
    
    }
    
}
