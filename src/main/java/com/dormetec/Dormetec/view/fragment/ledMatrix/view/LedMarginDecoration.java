/*
 * Gives every RecyclerView item a fixed left and top offset, so each item is separated from its
 * neighbour on the left and the one above it. No right or bottom offset is added, so the last
 * column and row have no trailing space.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LedMarginDecoration extends RecyclerView.ItemDecoration {
    private int topMargin;
    private int leftMargin;

    public LedMarginDecoration(Context context, int topMargin,int leftMargin) {
        super();
        // The margins are given in dp and converted to pixels once, here, so each layout pass
        // reuses the same pixel values.
        this.topMargin = DensityUtil2.dp2px(context, topMargin);
        this.leftMargin = DensityUtil2.dp2px(context, leftMargin);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(leftMargin, topMargin, 0, 0);
    }
}
