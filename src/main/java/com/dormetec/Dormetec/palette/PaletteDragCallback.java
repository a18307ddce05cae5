/*
 * Drag handling for the colour picker list. While the adapter reports editing, rows can be dragged
 * in any direction and are swapped in the adapter's data; swiping is never enabled.
 */
package com.dormetec.Dormetec.palette;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dormetec.Dormetec.adapter.cloudV2.ColorPicketAdapter;

import java.util.Collections;

public class PaletteDragCallback extends ItemTouchHelper.Callback {
    ColorPicketAdapter adapter;

    public PaletteDragCallback(ColorPicketAdapter colorPicketAdapter) {
        this.adapter = colorPicketAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 is ItemTouchHelper UP|DOWN|LEFT|RIGHT (1+2+4+8) as drag flags. The swipe flags are 0,
        // so onSwiped is never reached.
        return makeMovementFlags(this.adapter.isEditing() ? 15 : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // The backing list is swapped before notifyItemMoved, so the data order matches what the
        // RecyclerView shows.
        Collections.swap(this.adapter.getData(), viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        this.adapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        // Returning the editing flag tells ItemTouchHelper whether the move counts as done.
        return this.adapter.isEditing();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }
}
