package com.dormetec.Dormetec.view.custom;

import utils.DensityUtil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class NormalItemDecoration extends RecyclerView.ItemDecoration {
    //上下左右的间隔
    private int bottom, top, left, right;

    /**
     * Argument order is top, bottom, right, left. Each value passes through DensityUtil.a once
     * here, not on every layout.
     */
    public NormalItemDecoration(int top, int bottom, int right, int left) {
        this.top = DensityUtil.a(GlobalApplication.getInstance(), top);
        this.bottom = DensityUtil.a(GlobalApplication.getInstance(), bottom);
        this.right = DensityUtil.a(GlobalApplication.getInstance(), right);
        this.left = DensityUtil.a(GlobalApplication.getInstance(), left);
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
