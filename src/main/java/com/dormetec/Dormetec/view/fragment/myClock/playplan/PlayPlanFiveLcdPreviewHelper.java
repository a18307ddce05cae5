/*
 * Lays out a play-plan card preview in one of two modes: a five-column grid of LCD thumbnails when
 * the plan drives independent LCDs, or a single cover image otherwise. Both modes pad the card and
 * then set its height to one row of square cells, so cards of either kind line up at the same
 * height for the same width. Sizing waits, through post, until the view has a width. The cell size
 * is the card's content width divided by five, minus the horizontal spacing that the item
 * decoration adds on each side of a cell.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.FiveLcdMyClockListCache;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdSingleItemAdapter;

import java.util.List;

public final class PlayPlanFiveLcdPreviewHelper {

    private PlayPlanFiveLcdPreviewHelper() {
    }

    public static void bindPreview(FrameLayout root, RecyclerView recyclerView,
                                   ClockCoverImageView single, StrokeImageView mainCover,
                                   int clockId, int lcdIndependence, int clockType, String imagePixelId) {
        // Any nonzero lcdIndependence selects the grid; 0 selects the single cover.
        boolean isFiveLcd = lcdIndependence != 0;
        root.setForeground(null);
        root.setBackgroundResource(R.drawable.bg_base_card);
        int p = DensityUtil2.dp2px(root.getContext(), 8.0f);
        root.setPadding(p, p, p, p);
        ClockCoverImageView.passThroughClicks(single);
        recyclerView.setClickable(false);
        recyclerView.setFocusable(false);

        if (isFiveLcd) {
            single.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The cached list is looked up by lcdIndependence; the placeholder list keeps the grid
            // filled when nothing is cached for that value.
            List items = FiveLcdMyClockListCache.getInstance().getLcdList(lcdIndependence);
            if (items == null) {
                items = FiveLcdMyClockListCache.createPlaceholderLcdList();
            }
            // bindPreview can run again on the same RecyclerView; without clearing, each call
            // would add another decoration and the spacing around every item would grow.
            clearItemDecorations(recyclerView);
            recyclerView.addItemDecoration(createGridItemDecoration(getGridSpacing()));
            WifiChannelFiveLcdSingleItemAdapter adapter =
                    new WifiChannelFiveLcdSingleItemAdapter(R.layout.item_fivelcd_single_little, items);
            adapter.setHasStableIds(true);
            // Five columns, matching the divide-by-five in calcGridCellSize.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
            recyclerView.setAdapter(adapter);
            sizeLayoutToGrid(root, recyclerView);
        } else {
            recyclerView.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
            int radius = DensityUtil2.dp2px(single.getContext(), 10.0f);
            ClockCoverImageView.applyPlayPlanFiveLcdOverallBorder(single, radius);
            // Passing null sizes only the root, so the single-cover card gets the same height as a
            // five-LCD card of the same width.
            sizeLayoutToGrid(root, null);
            PlayPlanCoverHelper.setCover(mainCover, clockId, clockType, imagePixelId);
        }
    }

    /**
     * Sizes the root (and the grid, if given) to one row of square cells, once the root has a width.
     */
    private static void sizeLayoutToGrid(FrameLayout root, RecyclerView recyclerView) {
        Runnable applySquare = () -> {
            int contentW = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
            int cellPx = calcGridCellSize(contentW);
            // A cell size of 0 means the root has no usable content width yet, so the layout is
            // left unchanged.
            if (cellPx <= 0) {
                return;
            }
            if (recyclerView != null) {
                ViewGroup.LayoutParams rvLp = recyclerView.getLayoutParams();
                if (rvLp != null) {
                    rvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rvLp.height = cellPx;
                    recyclerView.setLayoutParams(rvLp);
                }
            }
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp != null) {
                // Root height is one cell plus vertical padding, e.g. a 76 px cell with 16 px
                // padding at top and bottom gives 108 px.
                lp.height = cellPx + root.getPaddingTop() + root.getPaddingBottom();
                root.setLayoutParams(lp);
            }
        };
        // Before the first layout getWidth() is 0, so the work is posted to run after the view has
        // been laid out.
        if (root.getWidth() > 0) {
            applySquare.run();
        } else {
            root.post(applySquare);
        }
    }

    /**
     * Sets a view's height to one square grid cell. It uses the view's own width or, before the
     * view is measured, its parent's content width, and posts the work when neither is known yet.
     */
    public static void fitViewToGrid(View view) {
        Runnable fit = () -> {
            int width = view.getWidth();
            if (width <= 0 && view.getParent() instanceof View) {
                View parent = (View) view.getParent();
                width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            }
            int cellPx = calcGridCellSize(width);
            if (cellPx <= 0) {
                return;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Skipping when the height already matches avoids an extra setLayoutParams call and
            // the layout pass it requests.
            if (lp == null || lp.height == cellPx) {
                return;
            }
            lp.height = cellPx;
            view.setLayoutParams(lp);
        };
        if (view.getWidth() > 0 || (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0)) {
            fit.run();
        } else {
            view.post(fit);
        }
    }

    /**
     * Returns the width of one of five columns minus the decoration spacing on both sides.
     * Example: 500 px with 12 px spacing gives 100 px columns and 100 - 24 = 76 px squares. If the
     * spacing uses up the whole column, the column width (at least 1) is returned instead; 0 means
     * there is no width.
     */
    private static int calcGridCellSize(int availableWidth) {
        if (availableWidth <= 0) {
            return 0;
        }
        int spacing = getGridSpacing();
        int cellPx = availableWidth / 5;
        int squareSize = cellPx - spacing * 2;
        return squareSize < 1 ? Math.max(cellPx, 1) : squareSize;
    }

    /**
     * 6 dp in pixels, never below 6 px. Both the decoration and the cell size use it, so the two
     * agree.
     */
    public static int getGridSpacing() {
        return Math.max(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6.0f), 6);
    }

    private static void clearItemDecorations(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    /**
     * Adds the spacing only on the left and right of each item; vertical offsets stay 0, so the
     * row height equals the cell size.
     */
    private static RecyclerView.ItemDecoration createGridItemDecoration(int spacing) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        };
    }
}
