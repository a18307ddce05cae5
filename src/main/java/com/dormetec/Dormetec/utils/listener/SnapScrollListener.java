/*
 * Forwards RecyclerView scroll callbacks to a ListScrollListener and derives a page-selected event
 * from the item the SnapHelper would snap to. lastPosition remembers the last reported page, so
 * the same position is not reported twice in a row.
 */
package com.dormetec.Dormetec.utils.listener;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.view.View;

import org.xutils.common.util.LogUtil;

public class SnapScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Starts at -1, so the first snap position found is always reported.
     */
    private int lastPosition = -1;
    private ListScrollListener listener;
    private SnapHelper snapHelper;

    public interface ListScrollListener {
        void onListScrollStateChanged(RecyclerView recyclerView, int newState);

        void onListScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    public SnapScrollListener(SnapHelper snapHelper, ListScrollListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no snap view, position 0 is assumed, which can report page 0.
        View snapView = this.snapHelper.findSnapView(recyclerView.getLayoutManager());
        int currentPos = 0;
        if (snapView != null) {
            currentPos = recyclerView.getLayoutManager().getPosition(snapView);
        }
        // Without a listener nothing else happens, not even logging, though the snap lookup above
        // still runs.
        if (this.listener != null) {
            this.listener.onListScrollStateChanged(recyclerView, newState);
            StringBuilder append = new StringBuilder().append("newState===========   ").append(newState).append("     ").append(currentPos).append("   ").append(this.lastPosition).append("    ");
            LogUtil.e(append.append(recyclerView.canScrollHorizontally(-1)).toString());
            if (recyclerView.getAdapter() != null) {
                // When idle, any new position is reported. While dragging or settling,
                // only the first or last item is reported, so reaching an end is reported before
                // the scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && this.lastPosition != currentPos) {
                    this.lastPosition = currentPos;
                    this.listener.onPageSelected(currentPos);
                } else if (this.lastPosition != currentPos && (recyclerView.getAdapter().getItemCount() - 1 == currentPos || currentPos == 0)) {
                    this.lastPosition = currentPos;
                    this.listener.onPageSelected(currentPos);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scroll deltas are passed on unchanged; page selection is decided only in
        // onScrollStateChanged.
        if (this.listener != null) {
            this.listener.onListScrolled(recyclerView, dx, dy);
        }
    }
}
