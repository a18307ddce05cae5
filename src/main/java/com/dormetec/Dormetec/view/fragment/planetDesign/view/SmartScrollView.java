/*
 * A horizontal scroll view that sorts its position into start, end or in-between on every scroll
 * change and then calls the registered listener. The listener gets onReachEnd when the visible
 * content meets the right edge of the first child. It gets onLeaveEnd in every other case,
 * including at the start, so it is called on every scroll event and not only when the state
 * changes.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmartScrollView extends HorizontalScrollView {
    private boolean atStart = true;
    private boolean atEnd = false;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ISmartScrollChangedListener listener;


    private void dispatchScrollState() {
        if (atEnd) {
            if (listener != null) {
                listener.onReachEnd();
            }
        } else {
            if (listener != null) {
                listener.onLeaveEnd();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollX() == 0) {
            atStart = true;
            atEnd = false;
        } else if (getScrollX() + getWidth() - getPaddingLeft() - getPaddingRight() == getChildAt(0).getWidth()) {
            atEnd = true;
            atStart = false;
        } else {
            atStart = false;
            atEnd = false;
        }
        dispatchScrollState();
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener scanScrollChangedListener) {
        this.listener = scanScrollChangedListener;
    }

    public interface ISmartScrollChangedListener {
        void onReachEnd();

        void onLeaveEnd();
    }

}
