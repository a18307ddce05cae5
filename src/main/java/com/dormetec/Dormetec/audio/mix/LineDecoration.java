/*
 * Adds spacing around list items and draws two black divider lines across them. getItemOffsets
 * gives every item a bottom gap of one margin, and odd adapter positions also get half a margin on
 * the left. onDraw draws a vertical line beside the item at adapter position 0 and a horizontal
 * line above the item at position 4.
 */
package com.dormetec.Dormetec.audio.mix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class LineDecoration extends RecyclerView.ItemDecoration {
    /**
     * One margin is 15dp converted to pixels. Half of it, from integer division, is used both as
     * the odd-item left inset and as the offset of each drawn line.
     */
    private final int margin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 15);
    private Paint paint;

    public LineDecoration() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with a margin of 30 px, even positions get (0, 0, 0, 30) and odd positions
        // get (15, 0, 0, 30).
        if (position % 2 == 0) {
            System.out.println("getItemOffsets-------------------->" + position);
            outRect.set(0, 0, 0, margin);
        } else {
            outRect.set(margin / 2, 0, 0, margin);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        System.out.println("onDraw-------------------->" + count);

        for (int i = 0; i < count; i++) {

            View itemView = parent.getChildAt(i);
            // Only children that are currently attached are visited, so each line is drawn only
            // while item 0 or item 4 is on screen.
            int pos = parent.getChildAdapterPosition(itemView);
            if (pos == 0) {
                // The line sits half a margin to the right of item 0. It runs down four item
                // heights plus three margins, which spans four rows of equal height and the three
                // bottom gaps between them.
                c.drawLine(itemView.getX() + itemView.getWidth() + margin / 2,
                        itemView.getY(), itemView.getX() + itemView.getWidth() + margin / 2,
                        itemView.getY() + itemView.getHeight() * 4 + margin * 3, paint);
            } else if (pos == 4) {
                // The line sits half a margin above item 4. It runs from that item's left edge to
                // a point at twice the item width plus one margin.
                c.drawLine(itemView.getLeft(), itemView.getY() - margin / 2, itemView.getWidth() * 2 + margin, itemView.getY() - margin / 2, paint);
            }

        }
    }
}
