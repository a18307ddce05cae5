/*
 * An item decoration for the RecyclerView that reads each child's adapter position and leaves
 * outRect as it was passed in.
 */
package com.dormetec.Dormetec.view.fragment.alarm;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlarmWeekItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
    }
}
