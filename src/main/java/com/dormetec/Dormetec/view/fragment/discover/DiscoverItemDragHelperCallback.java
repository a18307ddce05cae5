/*
 * Lets the user reorder items of a DiscovertPreViewAdapter by dragging. getMovementFlags decides
 * for each holder whether it can be dragged: it allows dragging in all four directions, and never
 * swiping, but only while the adapter is editable, the item is not marked isEdit, and the holder
 * is not at the last layout position. onMove then swaps the two entries in the adapter's data list
 * and reports the move. Because swiping is never enabled, onSwiped is left empty.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.dormetec.Dormetec.view.fragment.discover.adapter.DiscovertPreViewAdapter;

import java.util.Collections;

import org.xutils.common.util.LogUtil;

public class DiscoverItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The cast expects the RecyclerView to be backed by a DiscovertPreViewAdapter; any other
        // adapter would throw a ClassCastException here.
        final DiscovertPreViewAdapter mAdapter = (DiscovertPreViewAdapter) recyclerView.getAdapter();
        DiscoverItem curItem = mAdapter.getData().get(target.getAdapterPosition());
        // Checking the target item as well means an isEdit item can't be displaced by dropping
        // another item onto it, so it keeps its slot.
        if (!mAdapter.isEditable() || curItem.isEdit()) {
            return false;
        }
        // Both positions are read before the notify call. For example, dragging from 2 onto 3
        // swaps data entries 2 and 3, then notifyItemMoved(2, 3) animates the change.
        Collections.swap(mAdapter.getData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
        mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The holder whose layout position equals the adapter item count minus one gets no movement
        // flags.
        if (viewHolder.getLayoutPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            return 0;
        }
        final DiscovertPreViewAdapter mAdapter = (DiscovertPreViewAdapter) recyclerView.getAdapter();
        DiscoverItem curItem = mAdapter.getData().get(viewHolder.getAdapterPosition());
        if (!curItem.isEdit() && mAdapter.isEditable()) {
            LogUtil.e("getMovementFlags  " + viewHolder.getAdapterPosition());
            int dragFlags;
            int swipeFlags;
            // Four drag directions are needed because the previews sit in a 4-column grid, where a
            // neighbour can be sideways as well as above or below.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // A zero swipe flag disables swiping.
            swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        return 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
