/*
 * Lets the user reorder a ColorPicketAdapter's items by dragging, only while the adapter is in
 * edit mode. onMove shifts the item inside the adapter's data list and then notifies the adapter,
 * which keeps the data and the display in step.
 */
package com.dormetec.Dormetec.view.fragment.gallery;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.view.fragment.colorPicker.adapter.ColorPicketAdapter;

import java.util.Collections;

public class ColorItemTouchCallback extends ItemTouchHelper.Callback {
    ColorPicketAdapter adapter;

    public ColorItemTouchCallback(ColorPicketAdapter colorPicketAdapter) {
        this.adapter = colorPicketAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 3 | 12 combines ItemTouchHelper UP|DOWN with LEFT|RIGHT, which allows drags in all four
        // directions. Outside edit mode the drag flags are 0, and the swipe flags are always 0, so
        // onSwiped is never reached.
        return ItemTouchHelper.Callback.makeMovementFlags(this.adapter.isEditMode() ? 3 | 12 : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        int layoutPosition = viewHolder.getLayoutPosition();
        int layoutPosition2 = viewHolder2.getLayoutPosition();
        // Adjacent swaps carry the item one step at a time; for example, moving from 1 to 3 swaps
        // (1,2) and then (2,3).
        if (layoutPosition < layoutPosition2) {
            for (int i = layoutPosition; i < layoutPosition2; i++) {
                Collections.swap(this.adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = layoutPosition; i > layoutPosition2; i--) {
                Collections.swap(this.adapter.getData(), i, i - 1);
            }
        }
        this.adapter.notifyItemMoved(layoutPosition, layoutPosition2);
        return this.adapter.isEditMode();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
