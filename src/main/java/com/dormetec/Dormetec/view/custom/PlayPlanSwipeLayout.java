/*
 * Implements a row whose content can be dragged left to uncover an action view laid out just past
 * its right edge, then snaps it open or closed on release. onInterceptTouchEvent decides from the
 * first movement beyond the touch slop whether the gesture is horizontal. Once it is, onTouchEvent
 * moves both children by the same translation through applyOffset, which clamps it between minus
 * the action width and zero. A static reference shared by every instance tracks the layout last
 * opened, so opening one row, or pressing on another, closes it. Dragging only has effect after
 * onMeasure, because that is where actionWidth is set.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;

/**
 * A horizontal swipe action container.
 * Swiping left reveals the action view.
 */
public class PlayPlanSwipeLayout extends FrameLayout {

    /**
     * Fraction of the action width a release must have uncovered to snap open; with a 200 px
     * action, releasing at -70 px or further left opens, while -69 px closes.
     */
    private static final float OPEN_RATIO = 0.35f;
    /**
     * Static, so it is shared by all instances; it holds the layout last opened so others can
     * close it, and it is cleared when that layout closes, resets or detaches.
     */
    private static PlayPlanSwipeLayout sOpenLayout;

    private View contentView;
    private View actionView;

    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean horizontalDrag;
    private boolean touchOnAction;
    private int actionWidth;
    private int contentWidth;
    /**
     * Current translation of both children, kept between -actionWidth and 0; more negative values
     * uncover more of the action.
     */
    private float offsetX;

    public PlayPlanSwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayPlanSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayPlanSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        setClipChildren(true);
        setClipToPadding(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content id falls back to the first child, but the action view has no fallback, so
        // without that id the touch handlers just defer to the superclass.
        contentView = findViewById(R.id.vw_play_plan_content);
        actionView = findViewById(R.id.vw_play_plan_action_container);
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swiping is off whenever either child is missing or the action view is not visible.
        if (contentView == null || actionView == null || actionView.getVisibility() != VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                horizontalDrag = false;
                // A down on the uncovered action is not intercepted, so the action's own children
                // get the touch, and touchOnAction keeps the following moves passing through as
                // well.
                touchOnAction = isTouchOnAction(ev);
                // Touching this row closes any other row that is open.
                closeOpenExcept(this);
                if (touchOnAction) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchOnAction) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // This is re-checked on every move while horizontalDrag is false, so a gesture
                // that first leaned vertical can still be claimed later; with a slop of 8, dx 10
                // and dy 4 count as horizontal.
                if (!horizontalDrag && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        horizontalDrag = true;
                        dragging = true;
                        lastX = ev.getX();
                        // The parent is asked not to intercept, so a scrolling container cannot
                        // take over the drag; the request is released on up or cancel.
                        requestDisallowParentIntercept(true);
                        return true;
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null || actionView == null || actionView.getVisibility() != VISIBLE) {
            return super.onTouchEvent(ev);
        }
        // touchOnAction comes from the last down seen in onInterceptTouchEvent, and returning
        // false leaves the event unhandled here.
        if (touchOnAction) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                horizontalDrag = false;
                // Returning true on down keeps the rest of the gesture coming to this view when no
                // child consumed the down.
                super.onTouchEvent(ev);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float dx = x - downX;
                float dy = ev.getY() - downY;
                if (!horizontalDrag && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        horizontalDrag = true;
                        dragging = true;
                        requestDisallowParentIntercept(true);
                    }
                }
                if (horizontalDrag) {
                    // Each move adds the change since the previous event rather than since the
                    // down, so the drag continues from the current offset; an open row at -200
                    // dragged 50 px right goes to -150.
                    float delta = x - lastX;
                    lastX = x;
                    applyOffset(offsetX + delta, true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                requestDisallowParentIntercept(false);
                if (horizontalDrag) {
                    horizontalDrag = false;
                    dragging = false;
                    if (offsetX <= -actionWidth * OPEN_RATIO) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The content always takes the full inner width; the action view is measured separately
        // and sits beyond it.
        contentWidth = Math.max(0, widthSize - paddingLeft - paddingRight);

        if (actionView != null) {
            // The first pass with the parent's specs only finds the action's natural width; the
            // action is measured again below at that width and the content's height.
            measureChild(actionView, widthMeasureSpec, heightMeasureSpec);
            actionWidth = actionView.getMeasuredWidth();
        } else {
            actionWidth = 0;
        }

        if (contentView != null) {
            int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            // The content's height is unconstrained, so this layout's height is the content height
            // plus vertical padding, whatever height spec it was given.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(contentWidthSpec, contentHeightSpec);
        }

        int contentHeight = contentView != null ? contentView.getMeasuredHeight() : 0;
        if (actionView != null) {
            int actionHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            int actionWidthSpec = MeasureSpec.makeMeasureSpec(actionWidth, MeasureSpec.EXACTLY);
            actionView.measure(actionWidthSpec, actionHeightSpec);
        }

        int measuredHeight = contentHeight + paddingTop + paddingBottom;
        setMeasuredDimension(widthSize, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (contentView != null) {
            contentView.layout(paddingLeft, paddingTop, paddingLeft + contentWidth,
                    paddingTop + contentView.getMeasuredHeight());
        }
        if (actionView != null) {
            // The action starts right of the visible area, and child clipping hides it until
            // translation pulls it in.
            int actionLeft = paddingLeft + contentWidth;
            actionView.layout(actionLeft, paddingTop, actionLeft + actionWidth,
                    paddingTop + actionView.getMeasuredHeight());
        }
        // Reapplies the stored offset after layout, re-clamped to the action width just measured.
        applyOffset(offsetX, false);
    }

    private boolean isTouchOnAction(MotionEvent ev) {
        if (actionView == null || actionView.getVisibility() != VISIBLE) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // The hit test uses translated bounds because the action moves by translation, not by
        // layout; a 200 px action laid out at left 1000 with translation -200 covers x from 800 to
        // 1000.
        float left = actionView.getLeft() + actionView.getTranslationX();
        float top = actionView.getTop() + actionView.getTranslationY();
        float right = left + actionView.getWidth();
        float bottom = top + actionView.getHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    private void applyOffset(float offset, boolean allowOvershoot) {
        // Both children get the same clamped value, so the action stays flush against the
        // content's right edge.
        float clamped = clamp(offset);
        offsetX = clamped;
        if (contentView != null) {
            contentView.setTranslationX(clamped);
        }
        if (actionView != null) {
            actionView.setTranslationX(offsetX);
        }
    }

    private float clamp(float offset) {
        if (offset > 0) {
            return 0;
        }
        // With no measured action width, every offset collapses to 0 and the row cannot move.
        if (actionWidth <= 0) {
            return 0;
        }
        return Math.max(offset, -actionWidth);
    }

    private void animateOffset(float target) {
        if (contentView == null) {
            return;
        }
        // Running animations are cancelled first so a new target replaces one still in flight.
        contentView.animate().cancel();
        if (actionView != null) {
            actionView.animate().cancel();
        }
        contentView.animate().translationX(target).setDuration(180).withEndAction(() -> offsetX = target).start();
        if (actionView != null) {
            actionView.animate().translationX(target).setDuration(180).start();
        }
        // offsetX is set to the target at once, so isOpen and the next drag already see the final
        // value while the 180 ms animation runs.
        offsetX = target;
    }

    public void open() {
        // Any other open row closes before this one registers itself as the open one.
        closeOpenExcept(this);
        sOpenLayout = this;
        animateOffset(-actionWidth);
    }

    public void close() {
        if (sOpenLayout == this) {
            sOpenLayout = null;
        }
        animateOffset(0);
    }

    public boolean isOpen() {
        // Being within 1 px of fully open still counts as open; with a 200 px action, an offset of
        // -199.5 returns true.
        return actionWidth > 0 && offsetX <= -actionWidth + 1;
    }

    /**
     * Closes any currently opened swipe layout.
     */
    public static void closeOpen() {
        if (sOpenLayout != null) {
            sOpenLayout.close();
        }
    }

    /**
     * Resets this swipe layout to the closed state immediately.
     */
    public void resetClosed() {
        if (sOpenLayout == this) {
            sOpenLayout = null;
        }
        // Unlike close, this cancels animations and jumps straight to offset 0 without animating.
        if (contentView != null) {
            contentView.animate().cancel();
        }
        if (actionView != null) {
            actionView.animate().cancel();
        }
        applyOffset(0, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row reattached while still open claims the shared slot again and closes any other open
        // row.
        if (isOpen()) {
            closeOpenExcept(this);
            sOpenLayout = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the static slot keeps closeOpen from acting on a view that is no longer
        // attached.
        if (sOpenLayout == this) {
            sOpenLayout = null;
        }
        super.onDetachedFromWindow();
    }

    private static void closeOpenExcept(PlayPlanSwipeLayout except) {
        // Does nothing when no row is open or the open row is the excepted one.
        if (sOpenLayout != null && sOpenLayout != except) {
            sOpenLayout.close();
        }
    }

    private void requestDisallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
