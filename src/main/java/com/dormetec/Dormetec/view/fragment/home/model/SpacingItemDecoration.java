/*
 * Adds a fixed spacing below every RecyclerView item and to the right of every item except the one
 * at layout position 0.
 */
package com.dormetec.Dormetec.view.fragment.home.model;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 底部间隔
        outRect.bottom = spacing;

        // 中间间隔
        int index = parent.getChildLayoutPosition(view) - 1;
        // Position 0 gives index -1 and gets no right spacing. Any later position, for example 3
        // giving index 2, gets right equal to spacing.
        if (index >= 0 && ((index % 2) == 0 || (index % 2) == 1)) {
            outRect.right = spacing;
        }
    }
}
