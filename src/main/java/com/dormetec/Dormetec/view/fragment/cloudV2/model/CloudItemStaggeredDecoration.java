/*
 * Adds spacing to the right of and below every item, and none on the left or top, so the first
 * column lies flush against the left edge.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class CloudItemStaggeredDecoration extends RecyclerView.ItemDecoration {
    private int spacing;


    public CloudItemStaggeredDecoration(int spacing) {
        // spacing arrives in dp and is converted to pixels once, e.g. 4 gives 4dp gaps.
        this.spacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), spacing);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = outRect.bottom = spacing;
    }
}
