/*
 * Adds fixed gaps below and to the right of each category cell. The sizes are converted from dp to
 * pixels once, when the decoration is created.
 */
package com.dormetec.Dormetec.view.fragment.publish.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class PublishClassifyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Evaluated at construction, so GlobalApplication must already be initialised. For example, 15
     * dp is 45 px on a density-3.0 screen.
     */
    private int bottomSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15f);
    private int rightSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // The same offsets apply to every item, including the last row and column.
        outRect.bottom = bottomSpacing;
        outRect.right = rightSpacing;
    }
}
