/*
 * Spaces the items of a three-column RecyclerView grid. Each item gets a 10dp top gap, halved for
 * positions 0 to 2 when firstRowHalf is set, and a 5dp right gap except in the third column.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int rightSpacing;
    private boolean firstRowHalf;

    /**
     * Leaves firstRowHalf false, so every row gets the full top gap.
     */
    public GridSpacingDecoration() {
        this.topSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
        this.rightSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (this.firstRowHalf && position >= 0 && position <= 2) {
            outRect.top = this.topSpacing / 2;
        } else {
            outRect.top = this.topSpacing;
        }

        // The column comes from position % 3, so positions 2, 5 and 8 get no right gap. A view
        // with no layout position (-1) gives -1 and keeps the gap.
        if (position % 3 != 2) {
            outRect.right = this.rightSpacing;
        } else {
            outRect.right = 0;
        }

    }

    public GridSpacingDecoration(boolean firstRowHalf) {
        this.firstRowHalf = firstRowHalf;
        this.topSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
        this.rightSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F);
    }

}
