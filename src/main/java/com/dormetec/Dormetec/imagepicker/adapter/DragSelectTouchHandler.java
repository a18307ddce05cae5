/*
 * Turns a finger drag over a RecyclerView into calls on a DragSelectCallback that select or
 * deselect item ranges. A caller starts a drag with beginDrag, which toggles the first item and,
 * if activated, lets onInterceptTouchEvent claim the touch stream. Each move event then feeds both
 * the inner AutoScroller, which scrolls while the finger sits near the top or bottom edge, and
 * updateSelection, which applies changes for the item under the finger. The scroller re-runs
 * updateSelection at the last finger position on every frame, so the selection follows content
 * that moves under a still finger. Lifting or cancelling the touch calls reset, which clears the
 * anchor and stops scrolling.
 */
package com.dormetec.Dormetec.imagepicker.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.imagepicker.adapter.DragSelectCallback;

/**
 * Simple touch handler which detects RecyclerView item dragging for drag-selection and
 * auto-scrolling (when dragging to the top or bottom of the list during a selection).
 */
public class DragSelectTouchHandler implements RecyclerView.OnItemTouchListener {

    /**
     * RANGE applies every item between the anchor and the finger; PATH changes only the items the
     * finger actually passes over.
     */
    public enum Mode {
        RANGE,
        PATH
    }

    private class AutoScroller implements Runnable {

        private boolean scrollingUp = false;
        private boolean scrollingDown = false;
        private int scrollSpeed = 0;

        /**
         * Shared by reset and startSelection so both stop any pending scroll frame and zero the
         * speed.
         */
        static void reset(AutoScroller scroller) {
            scroller.stop();
        }

        private void start() {
            // Removing first keeps only one pending callback, so repeated starts never stack
            // several scroll loops.
            recyclerView.removeCallbacks(this);
            recyclerView.postOnAnimation(this);
        }

        private void stop() {
            recyclerView.removeCallbacks(this);
            scrollingUp = false;
            scrollingDown = false;
            scrollSpeed = 0;
        }

        /**
         * Speed is the finger's distance past the edge zone divided by DIVISOR. With a 200 px
         * threshold and lastY 50, speed is (50 - 200) / 3 = -50 px per frame, scrolling up. Near
         * the bottom the result is positive, scrolling down. Between the zones, any running scroll
         * is stopped.
         */
        public void updateScrollSpeed(float lastY) {
            if (lastY <= getEdgeThreshold(DragSelectTouchHandler.this)) {
                scrollingDown = false;
                if (!scrollingUp) {
                    scrollingUp = true;
                    start();
                }
                scrollSpeed = (int) ((lastY - getEdgeThreshold(DragSelectTouchHandler.this)) / (float)DIVISOR);
            } else if (lastY >= recyclerView.getMeasuredHeight() - getEdgeThreshold(DragSelectTouchHandler.this)) {
                scrollingUp = false;
                if (!scrollingDown) {
                    scrollingDown = true;
                    start();
                }
                scrollSpeed = (int) ((lastY - (recyclerView.getMeasuredHeight() - getEdgeThreshold(DragSelectTouchHandler.this))) / (float)DIVISOR);
            } else if (scrollingUp || scrollingDown) {
                stop();
            }
        }

        @Override
        public void run() {
            // Re-posting itself with no delay keeps the loop running until stop removes the
            // callback.
            getRecyclerView(DragSelectTouchHandler.this).scrollBy(0, scrollSpeed);
            getRecyclerView(DragSelectTouchHandler.this).postDelayed(this, 0);
            // Values of -1 mean no finger position has been recorded since the last reset, so
            // there is nothing to re-apply.
            if (getLastX(DragSelectTouchHandler.this) != -1 && getLastY(DragSelectTouchHandler.this) != -1) {
                DragSelectTouchHandler.onAutoScrollMove(DragSelectTouchHandler.this, getLastX(DragSelectTouchHandler.this), getLastY(DragSelectTouchHandler.this));
            }
        }
    }

    private static final int DIVISOR = 3;

    private final DragSelectCallback listener;

    private final RecyclerView recyclerView;
    private Mode mode = Mode.RANGE;
    private boolean selecting = false;
    /**
     * The anchor position where the drag began; RANGE mode measures every span from here.
     */
    private int start = -1;
    /**
     * The position handled on the previous move; -1 means the next hit item becomes a new anchor.
     */
    private int lastPosition = -1;
    /**
     * Edge zone height in pixels; a negative value would turn auto-scrolling off in onTouchEvent.
     */
    private int edgeThreshold;
    private boolean active = false;

    private final AutoScroller autoScroller = new AutoScroller();

    private float lastX = -1;
    private float lastY = -1;

    public DragSelectTouchHandler(RecyclerView recyclerView, DragSelectCallback callback) {
        this.recyclerView = recyclerView;
        this.listener = callback;
        this.edgeThreshold = (int) dpToPx(100);
    }

    /**
     * Scales by densityDpi / 160 and rounds half up. For example, 100 dp at 320 dpi gives 100 *
     * 2.0 + 0.5 = 200.5, which truncates to 200 px.
     */
    private int dpToPx(float dp) {
        float dpi = ((float) recyclerView.getResources().getConfiguration().densityDpi) / 160f;
        return (int) (dp * dpi + 0.5f);
    }

    /**
     * The finger coordinates are stored first so the auto-scroller can replay them. Moves over
     * empty space (position -1) or over the same item as before change nothing.
     */
    private void updateSelection(float x, float y) {
        lastX = x;
        lastY = y;
        int position = findPositionAt(recyclerView, x, y);

        if (mode == Mode.PATH) {
            if (position != -1 && lastPosition != position) {
                if (lastPosition == -1) {
                    startSelection(position);
                    return;
                }
                lastPosition = position;

                // Every newly touched item gets the inverse of the anchor's original state, so a
                // drag that began on a selected item deselects along its path.
                listener.setSelected(position, position, !selecting);
            }
            return;
        }

        if (mode == Mode.RANGE) {
            if (position != -1 && lastPosition != position) {
                if (lastPosition == -1) {
                    startSelection(position);
                    return;
                }

                // When the anchor was already selected, the span from the previous item to the
                // current one is deselected. Moving back does not restore those items.
                if (selecting) {
                    if (lastPosition > position) {
                        listener.setSelected(position, lastPosition, false);
                    } else {
                        listener.setSelected(lastPosition, position, false);
                    }
                } else {
                    // Compares the new span [start, end] between anchor and finger with the old
                    // span [low, high] between anchor and previous item. Items only in the old
                    // span are deselected and items only in the new span are selected. For
                    // example, with anchor 5, previous 8 and current 3, the code deselects 6..8
                    // and selects 3..4.
                    int start, end;
                    int low, high;

                    start = Math.min(position, this.start);
                    end = Math.max(position, this.start);

                    low = Math.min(this.lastPosition, this.start);
                    high = Math.max(this.lastPosition, this.start);

                    int min = Math.min(start, low);
                    int max = Math.max(end, high);

                    if (min < start) {
                        listener.setSelected(min, start - 1, false);
                    }
                    if (max > end) {
                        listener.setSelected(end + 1, max, false);
                    }
                    if (start < low) {
                        listener.setSelected(start, low - 1, true);
                    }
                    if (end > high) {
                        listener.setSelected(high + 1, end, true);
                    }
                }
                lastPosition = position;
            }
        }
    }

    /**
     * Leaves mode and the selecting flag untouched; only the drag position and activation are
     * cleared.
     */
    public void reset() {
        active = false;
        lastPosition = -1;
        start = -1;
        lastX = -1;
        lastY = -1;
        AutoScroller.reset(autoScroller);
    }

    /**
     * The anchor's current state decides the direction of the whole drag: an unselected anchor
     * makes the drag select, and a selected one makes it deselect.
     */
    private void startSelection(int position) {
        AutoScroller.reset(autoScroller);
        start = position;
        lastPosition = position;
        selecting = listener.isSelected(position);
        listener.setSelected(position, position, !selecting);
    }

    /**
     * Ignored while a drag is already active. Passing false still toggles the item, but
     * interception stays off, so no drag follows.
     */
    public void beginDrag(boolean firstSelectionStatus, int position) {
        if (active) return;
        active = firstSelectionStatus;
        startSelection(position);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Events are claimed only during an active drag over a non-empty adapter, so normal
        // scrolling and taps pass through otherwise.
        if (!active) return false;
        RecyclerView.Adapter adapter = rv.getAdapter();
        return adapter != null && adapter.getItemCount() != 0;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The edge zone is updated before the selection, so a finger entering an edge
                // starts scrolling on the same event.
                if (edgeThreshold > -1) {
                    this.autoScroller.updateScrollSpeed(e.getY());
                }
                updateSelection(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    // This is only here for the Interface
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Returns -1 when no child lies under the point; RecyclerView also returns -1 when the child
     * has no adapter position.
     */
    private int findPositionAt(RecyclerView rv, float x, float y) {
        View v = rv.findChildViewUnder(x, y);
        if (v == null) return -1;
        return rv.getChildAdapterPosition(v);
    }

    /**
     * These static helpers let the inner AutoScroller read and drive the outer handler's state.
     */
    private static int getEdgeThreshold(DragSelectTouchHandler handler) {
        return handler.edgeThreshold;
    }

    private static RecyclerView getRecyclerView(DragSelectTouchHandler handler) {
        return handler.recyclerView;
    }

    private static float getLastX(DragSelectTouchHandler handler) {
        return handler.lastX;
    }

    private static float getLastY(DragSelectTouchHandler handler) {
        return handler.lastY;
    }

    private static void onAutoScrollMove(DragSelectTouchHandler handler, float lastX, float lastY) {
        handler.updateSelection(lastX, lastY);
    }
}
