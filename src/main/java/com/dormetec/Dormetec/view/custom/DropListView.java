/*
 * A ListView whose measured width is the widest child width seen so far, while the height comes
 * from the normal ListView measure.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DropListView extends ListView {

    /**
     * Only ever grows during measuring, so the list never narrows when wider rows scroll away;
     * setListWidth is the one way to reset it.
     */
    private int mWidth = 0;

    public DropListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // width follows the widest child measured so far
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = getChildAt(i).getMeasuredHeight();
            mWidth = Math.max(mWidth, measuredWidth);
        }
        // With no children and no preset width, this is 0.
        setMeasuredDimension(mWidth, height);

    }

    protected void setListWidth(int width) {
        mWidth = width;
    }


}
