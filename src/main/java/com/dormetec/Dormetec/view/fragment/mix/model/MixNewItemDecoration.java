/*
 * Gives every RecyclerView item a 20dp top and left offset, and a 20dp right offset only at odd
 * layout positions.
 */
package com.dormetec.Dormetec.view.fragment.mix.model;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class MixNewItemDecoration extends RecyclerView.ItemDecoration {
    private int leftMargin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);

    private int topMargin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
    private int rightMargin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
    private int bottomMargin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = topMargin;
        // 根据 view 在布局中的位置来设置右侧边距
        int position = parent.getChildLayoutPosition(view);
        outRect.left=leftMargin;
        // 如果是奇数位置
        if (position % 2 == 1) {
            // 设置右侧边距
            outRect.right = rightMargin;
        } else {
            // 偶数位置不设右侧边距
            outRect.right = 0;
        }
    }
}
