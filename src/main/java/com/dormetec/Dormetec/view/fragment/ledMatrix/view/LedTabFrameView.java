/*
 * Draws a filled band behind one of four equal-width tabs, in a colour that starts as the select
 * colour from resources. setSelectedTab changes the tab index and the colour, then redraws.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.R;

public class LedTabFrameView extends View {
    private Paint paint;
    private int selectedIndex = 0;
    private int tabCount = 4;
    public LedTabFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.pixeldrawSelect));
        paint.setStrokeWidth(2);
    }

    public void setSelectedTab(int index,int color) {
        paint.setColor(color);
        selectedIndex = index;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division fixes the tab width. At 1003 pixels each tab is 250 wide, so index 2
        // fills 500 to 750, and the right 3 pixels are never filled.
        int tabWidth = getWidth() / tabCount;
        canvas.drawRect(selectedIndex * tabWidth, 0, (selectedIndex + 1) * tabWidth, getHeight(), paint);
    }
}
