/*
 * Item decoration that puts a fixed gap above and to the left of every RecyclerView item,
 * converting the dp values given to the constructor into pixels once.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.utils.DensityUtil2;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int leftMargin = 0;
    private int topMargin = 0;

    public MarginDecoration(Context context, int top, int left) {
        topMargin = DensityUtil2.dp2px(context, top);
        leftMargin = DensityUtil2.dp2px(context, left);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Right and bottom offsets are zero, so items are spaced only on their top and left sides.
        outRect.set(leftMargin, topMargin, 0, 0);
    }
}
