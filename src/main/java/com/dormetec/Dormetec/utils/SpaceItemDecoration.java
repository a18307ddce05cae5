/*
 * Supplies RecyclerView item offsets in one of two modes. A spanCount above zero gives even grid
 * gaps; otherwise fixed margins are set on the sides listed in edges, with sizes taken from sizes.
 * getItemOffsets only writes outRect for each child.
 */
package com.dormetec.Dormetec.utils;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int sizes[];//上下左右顺序的间隔
    /**
     * 1表示上间隔，2表示下间隔，3表示左间隔，4表示右间隔
     * 如边界[1,2,3,4]表示上下左右都要间隔
     * [1,2,3,4]对应sizes[0],sizes[1],sizes[2],sizes[3]<br/>
     */
    private int edges[];//边界
    private int spanCount, spacing;
    private boolean includeEdge;

    /**
     * @param sizes 上下左右顺序的间隔
     * @param edges 1表示上间隔，2表示下间隔，3表示左间隔，4表示右间隔
     *              如边界[1,2,3,4]表示上下左右都要间隔
     *              [1,2,3,4]对应sizes[0],sizes[1],sizes[2],sizes[3]
     */
    public SpaceItemDecoration(int sizes[], int edges[]) {
        // edges must be non-null, and sizes needs an entry for each code used: code 4 reads
        // sizes[3].
        this.sizes = sizes;
        this.edges = edges;
    }

    /**
     * Even gaps in a grid of spanCount columns: spacing between items, and around the outside too
     * when includeEdge.
     */
    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // Empty edges mean that a spanCount of 0 or less falls through to zero offsets.
        this(null, new int[0]);
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spanCount > 0) {
            int position = parent.getChildAdapterPosition(view);
            // Column shares make adjacent right and left offsets add to spacing. With 3 columns
            // and spacing 30, left/right is 30/10, 20/20, 10/30 with edges, or 0/20, 10/10, 20/0
            // without.
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // With edges, only the first row gets top spacing and every item gets bottom
                // spacing.
                outRect.top = position < spanCount ? spacing : 0;
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without edges, only rows after the first get top spacing.
                outRect.top = position >= spanCount ? spacing : 0;
            }
            return;
        }
        for (int i = 0; i < edges.length; i++) {
            // Codes other than 1 to 4 are ignored.
            switch (edges[i]) {
                case 1:
                    outRect.top = sizes[0];
                    break;
                case 2:
                    outRect.bottom = sizes[1];
                    break;
                case 3:
                    outRect.left = sizes[2];
                    break;
                case 4:
                    outRect.right = sizes[3];
                    break;
            }
        }
    }
}
