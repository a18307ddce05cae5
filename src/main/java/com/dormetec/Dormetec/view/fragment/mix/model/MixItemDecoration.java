/*
 * Spaces and draws divider lines for mix items in a RecyclerView. Offsets alternate with the
 * parity of each item's adapter position, and onDraw paints, beneath the item views, a vertical
 * line right of item 0 and a horizontal line above item 4.
 */
package com.dormetec.Dormetec.view.fragment.mix.model;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;

public class MixItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 15dp converted to pixels once per instance, e.g. 45 px at density 3.
     */
    private final int spacing = DensityUtil2.dp2px(GlobalApplication.getInstance(),15);
    private Paint linePaint = new Paint();

    public MixItemDecoration() {
        // 初始化画笔
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.BLACK); // 设置线条颜色，这里使用黑色
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Even positions get only bottom spacing; odd ones also get half spacing on the left, e.g.
        // 22 px left and 45 px bottom with a 45 px spacing.
        if (itemPosition % 2 == 0) {
            System.out.println("getItemOffsets-------------------->" + itemPosition);
            outRect.set(0,0,0, spacing);
        } else {
            outRect.set(spacing / 2,0,0, spacing);
        }


    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 在第0项右侧画竖线，在第4项上方画横线
        int childCount = parent.getChildCount();
        System.out.println("onDraw-------------------->" + childCount);
        // Only attached children are visited, so a line is drawn only while item 0 or item 4 is on
        // screen.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int currentPosition = parent.getChildAdapterPosition(child);

                if (currentPosition == 0) {
                    // Sits half a gap right of item 0 and runs four item heights plus three gaps
                    // down, e.g. 4 × 100 + 3 × 45 = 535 px for 100 px items.
                    c.drawLine(child.getX() + child.getWidth() + spacing/2, child.getY(), child.getX() + child.getWidth() + spacing/2,
                            child.getY() + child.getHeight() * 4 + spacing * 3 , linePaint);
                } else if (currentPosition == 4) {
                    // Sits half a gap above item 4 and ends at two item widths plus one gap from
                    // the parent's left edge.
                    c.drawLine(child.getLeft() , child.getY() - spacing/2, child.getWidth() * 2 + spacing ,
                            child.getY() - spacing/2, linePaint);
                }

        }
    }
}
