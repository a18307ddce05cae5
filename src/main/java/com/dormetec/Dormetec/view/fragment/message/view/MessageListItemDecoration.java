package com.dormetec.Dormetec.view.fragment.message.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.DensityUtil2;

/** Keeps the rows of a message list a little apart. */
public class MessageListItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = DensityUtil2.dp2px(view.getContext(), 8);
    }
}
