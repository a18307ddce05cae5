/*
 * Switches a ViewPager's swiping on or off and reports a rightward swipe that starts at the left
 * edge of the first page. Both touch entry points pass each event to trackEdgeSwipe before
 * anything else, so the edge gesture is tracked whether or not swiping is on; the scroll flag then
 * decides whether ViewPager's own handling runs.
 */
package com.dormetec.Dormetec.view.custom.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScroll(false), the default), so pages change
 * only through setCurrentItem. On the first page a swipe to the right that starts at the left
 * edge is reported to the OnEdgeSwipeListener.
 */
public class NoScrollViewPager extends ViewPager {

    public interface OnEdgeSwipeListener {
        void onSwipeFromLeftEdge();
    }

    /**
     * Starts false, so until setScroll(true) is called the pages change only through
     * setCurrentItem.
     */
    private boolean scroll = false;
    private OnEdgeSwipeListener edgeSwipeListener;
    private float downX;
    private boolean fromLeftEdge;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public void setOnEdgeSwipeListener(OnEdgeSwipeListener listener) {
        this.edgeSwipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackEdgeSwipe(ev);
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackEdgeSwipe(ev);
        // With swiping off, the gesture is claimed only when its down event started in the edge
        // band. Android sends the later events of a gesture, the up event included, only to a view
        // that took the down event.
        return scroll ? super.onTouchEvent(ev) : fromLeftEdge;
    }

    private void trackEdgeSwipe(MotionEvent ev) {
        // Without a listener nothing is tracked and fromLeftEdge keeps its last value, which
        // starts false.
        if (edgeSwipeListener == null) {
            return;
        }
        // The edge band is 24 dp. At density 2 it is 48 px, and the finger must then travel more
        // than 4 × 48 = 192 px to the right before it is lifted.
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                fromLeftEdge = downX <= edge && getCurrentItem() == 0;
                break;
            case MotionEvent.ACTION_UP:
                if (fromLeftEdge && ev.getX() - downX > 4 * edge) {
                    // Cleared before the callback, so the same gesture reports only once.
                    fromLeftEdge = false;
                    edgeSwipeListener.onSwipeFromLeftEdge();
                }
                break;
            default:
                break;
        }
    }
}
