/*
 * Gives every RecyclerView item the same fixed spacing on all four sides, with the sizes converted
 * once in the constructor.
 */
package com.dormetec.Dormetec.view.custom;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class NormalItemDecoration extends RecyclerView.ItemDecoration {
    //上下左右的间隔
    private int bottom, top, left, right;

    /**
     * Argument order is top, bottom, right, left. Each value passes through DensityUtil2.a once
     * here, not on every layout.
     */
    public NormalItemDecoration(int top, int bottom, int right, int left) {
        this.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), top);
        this.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), bottom);
        this.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), right);
        this.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), left);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //view是item对象
        //parent是recyclerview对象
        outRect.top = top;
        outRect.bottom = bottom;
        outRect.right = right;
        outRect.left = left;

    }
}
