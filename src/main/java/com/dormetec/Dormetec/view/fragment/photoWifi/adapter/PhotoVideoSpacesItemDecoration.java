/*
 * Adds horizontal spacing at the ends of a horizontal list. itemCount is fixed when the decoration
 * is built, so a list whose size changes needs a new decoration. Only the left and right offsets
 * are ever set; top and bottom stay 0.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoVideoSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int itemCount;
    private int spacing;

    public PhotoVideoSpacesItemDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    // The first item gets left spacing; the last one gets right spacing only when there are more than 10 items.
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // For itemCount 12 and spacing 8: position 0 gets left 8, position 11 gets right 8, the
        // rest get 0. For itemCount 10, only position 0 gets spacing. A detached view (position
        // -1) always gets zero offsets.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition == 0) {
            rect.left = this.spacing;
            rect.right = 0;
        } else if (this.itemCount <= 10 || childAdapterPosition != this.itemCount - 1) {
            rect.left = 0;
            rect.right = 0;
        } else {
            rect.left = 0;
            rect.right = this.spacing;
        }
    }
}
