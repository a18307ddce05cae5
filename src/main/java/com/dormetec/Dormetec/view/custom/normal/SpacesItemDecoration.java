/*
 * Sets the spacing around each RecyclerView item from two arrays. The bound array lists which
 * sides get spacing, coded 1 top, 2 bottom, 3 left and 4 right, and the space array holds the
 * sizes in that order.
 */
package com.dormetec.Dormetec.view.custom.normal;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int[] space;
    private int[] bound;
    public SpacesItemDecoration(int[] space,int[] bound)
    {
        this.space=space;
        this.bound=bound;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each code reads a fixed index, so space needs four entries. For example, bound {1,4}
        // with space {8,0,0,16} gives top 8 and right 16. Unknown codes are ignored.
        for(int i=0;i<bound.length;i++)
        {
            switch (bound[i])
            {
                case 1:
                    outRect.top=space[0];
                    break;
                case 2:
                    outRect.bottom=space[1];
                    break;
                case 3:
                    outRect.left=space[2];
                    break;
                case 4:
                    outRect.right=space[3];
                    break;
            }
        }
    }
}
