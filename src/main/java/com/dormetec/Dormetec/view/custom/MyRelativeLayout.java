/*
 * Relative layout that lets single-finger touches reach its children but takes over any gesture
 * with two or more pointers.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean isSingleFinger =false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a second finger lands, returning true sends the rest of the gesture to this
        // layout's onTouchEvent, and the children receive a cancel.
        isSingleFinger = ev.getPointerCount() <= 1;
        return !isSingleFinger;
    }
}
