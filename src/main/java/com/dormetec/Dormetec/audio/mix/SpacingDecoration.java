/*
 * Gives each list item 20dp of top and left padding, and adds 20dp of right padding only at odd
 * layout positions.
 */
package com.dormetec.Dormetec.audio.mix;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int leftPadding;
    private int topPadding;
    private int rightPadding;

    public SpacingDecoration() {
        super();
        this.leftPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
        this.topPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
        this.rightPadding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
        // result is not used
        DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topPadding;
        // Uses the layout position. For example, position 3 gets a right inset and position 2 does
        // not.
        int pos = parent.getChildLayoutPosition(view);
        outRect.left = leftPadding;
        if(pos % 2==1) {
            outRect.right = rightPadding;
        }else {
            outRect.right =0;
        }
    }
}
