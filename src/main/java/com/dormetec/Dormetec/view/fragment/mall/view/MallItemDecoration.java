/*
 * Sets item spacing for the mall grid. Sizes are converted from dp to px once, in the constructor,
 * against the current screen width. The header row gets no offsets, and each item gets a top gap
 * plus a left inset that depends on its column.
 */
package com.dormetec.Dormetec.view.fragment.mall.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class MallItemDecoration extends RecyclerView.ItemDecoration {
    private int innerGap;
    private int outerOffset;
    private int topSpacing;

    private String logTag = getClass().getSimpleName();

    public MallItemDecoration() {
        innerGap = DensityUtil2.dp2px(GlobalApplication.getInstance(),10);
       // For example, a 1080 px wide screen at 3x density gives innerGap 30, itemWidth 480 and
       // outerOffset (1080 - 30 - 960) / 2 = 45.
       int itemWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(),160);
        // centers the two columns horizontally
        outerOffset = (WindowUtil.getScreenWidth() - innerGap - itemWidth * 2) / 2;
        topSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(),15);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childLayoutPos = parent.getChildLayoutPosition(view);
        // skip the header at position 0
        int adjustPos = childLayoutPos - 1;

        // Even adjusted positions are the left column and get the outer margin; odd ones are the
        // right column and get only the inner gap. Layout position 1 gives adjustPos 0, so left =
        // outerOffset; position 2 gives 1, so left = innerGap.
        if (adjustPos >= 0 && adjustPos % 2 == 0) {
            outRect.left = outerOffset;
        }else  if (adjustPos >= 0 && adjustPos % 2 ==1){
            outRect.left = innerGap;
        }

        // The header's adjustPos is -1, so it gets no top or left offset.
        if (adjustPos >= 0 ) {
            outRect.top = topSpacing;
        }
    }

}
