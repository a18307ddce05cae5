/*
 * Gives each RecyclerView item a 4 dp gap on its left and right sides only.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

class SubscribeItemDecoration extends RecyclerView.ItemDecoration {
    SubscribeItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Converted from dp to pixels on every call using the application context, so the gap
        // follows screen density; two items side by side end up 8 dp apart.
        int offset = DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f);
        rect.right = offset;
        rect.left = offset;
    }
}
