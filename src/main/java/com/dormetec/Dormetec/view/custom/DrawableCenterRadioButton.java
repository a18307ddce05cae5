/*
 * A radio button that shifts its drawing down so that its top compound drawable and its text sit
 * together in the vertical centre. The drawable is forced to 100 pixels wide, keeping its aspect
 * ratio, before the normal radio button drawing runs.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class DrawableCenterRadioButton extends AppCompatRadioButton {
    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null && drawables[1] != null && drawables[1].getIntrinsicWidth() > 0) {
            Drawable drawableLeft = drawables[1];
            //文本宽度
            float textWidth = getPaint().measureText(this.getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawablePadding;
            //获得drawableLeft宽高
            int drawableHeight = drawableLeft.getIntrinsicHeight() * 100 / drawableLeft.getIntrinsicWidth();
            int drawableWidth = 100;

            //居中
            float textHeight = getPaint().descent() - getPaint().ascent();
            // Half the space left after the drawable, the padding and the text line; for example,
            // a height of 200 with drawable 100, text 40 and padding 10 gives (200-100-50)/2 = 25.
            int translateY = (getHeight() - drawableHeight - (int) (textHeight + drawablePadding)) / 2;
            drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight);
            canvas.translate(0, translateY);
        }
        super.onDraw(canvas);
    }
}
