/*
 * Spaces the two-column grid so that the pair of fixed-width cards sits centred, with a gap
 * between the columns and above each row. The sizes are computed once in the constructor from dp
 * values and the screen width. getItemOffsets then applies them to each child.
 */
package com.dormetec.Dormetec.mall.ui;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int columnGap = 0;
    private int rowGap = 0;
    private String tag = GridSpacingDecoration.class.getSimpleName();

    public GridSpacingDecoration() {
        columnGap = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
        // Example at density 3 on a 1080 px wide screen: the gap is 30 and the width is 480, so
        // sideOffset = (1080 - 30 - 960) / 2 = 45 px.
        int width = DensityUtil2.dp2px(GlobalApplication.getInstance(), 160.0F);
        // centres the two fixed-width columns on the screen
        sideOffset = (WindowUtil.getScreenWidth() - columnGap - width * 2) / 2;
        rowGap = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0F);
    }

    private int sideOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // the first child is not part of the grid
        int position = parent.getChildLayoutPosition(view) - 1;
        // Grid positions count from zero after the shift, so the first child gets -1 and keeps
        // zero offsets. Even positions form the left column and odd positions form the right
        // column.
        if (position >= 0 && position % 2 == 0) {
            outRect.left = sideOffset;
        } else if (position >= 0 && position % 2 == 1) {
            outRect.left = columnGap;
        }
        if (position >= 0) {
            outRect.top = rowGap;
        }
    }
}
