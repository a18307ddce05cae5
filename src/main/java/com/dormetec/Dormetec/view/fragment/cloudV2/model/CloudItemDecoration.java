/*
 * Gives every item a 6dp bottom offset and 3dp on each side, so neighbouring items sit 6dp apart
 * and the outer columns keep 3dp from the edges. Both pixel values are computed once, when the
 * instance is created.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class CloudItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 6f);
    private int sideSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 6f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildLayoutPosition(view);
        outRect.bottom = bottomSpacing;
        // Integer division drops an odd pixel, e.g. 13px gives 6px per side.
        outRect.right = sideSpacing / 2;
        outRect.left = sideSpacing / 2;
    }
}
