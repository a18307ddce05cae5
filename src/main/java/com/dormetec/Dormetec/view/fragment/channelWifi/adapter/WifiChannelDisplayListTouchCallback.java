/*
 * Drives drag reordering of the display edit list. A long press starts a vertical drag and swiping
 * is off. Each move reorders the edit adapter's data list and reports the move so the rows
 * animate.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public class WifiChannelDisplayListTouchCallback extends ItemTouchHelper.Callback {
    private final WifiChannelDisplayListEditAdapter editAdapter;

    public WifiChannelDisplayListTouchCallback(WifiChannelDisplayListEditAdapter editAdapter) {
        this.editAdapter = editAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero swipe flags means rows can't be swiped, which is why onSwiped does nothing.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A holder being removed or not yet laid out reports -1 (NO_POSITION). Refusing the move
        // leaves the data untouched.
        if (fromPosition == -1 || toPosition == -1) {
            return false;
        }
        // Adjacent swaps shift every in-between item by one instead of exchanging the two ends.
        // Moving 0 to 3 on [A,B,C,D] gives [B,C,D,A], which matches what notifyItemMoved animates.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.editAdapter.getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.editAdapter.getData(), i, i - 1);
            }
        }
        this.editAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
