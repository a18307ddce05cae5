/*
 * Lays out RecyclerView items as a two-column grid of 160dp cells, centred on the screen with a
 * 10dp gap between the columns and 15dp above each item. The item at layout position 0 gets no
 * offset, and items after it alternate between the left and right columns.
 */
package com.dormetec.Dormetec.model;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private String tag = GridItemDecoration.class.getSimpleName();

  /**
   * 右列元素的左间距
   */
  private int rightSpacing = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F);
  /**
   * 每个元素的左间距
   */
  private int leftSpacing;
  /**
   * 每个元素的上间距
   */
  private int topSpacing;

  public GridItemDecoration() {
    int itemWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 160.0F);
    // The side margin is half of what the two cells and the gap leave over; for example a 1080px
    // screen at density 3 gives itemWidth 480 and rightSpacing 30, so (1080 - 30 - 960) / 2 = 45.
    leftSpacing =
        (WindowUtil.getScreenWidth() - rightSpacing - 2 * itemWidth) / 2;

    topSpacing =
        DensityUtil2.dp2px(GlobalApplication.getInstance(), 15.0F);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Subtracting one skips position 0; position 1 gives 0 (even, left column), position 2 gives 1
    // (odd, right column), and so on.
    int itemCount = parent.getChildLayoutPosition(view) - 1;
    if (itemCount >= 0 && itemCount % 2 == 0) {
      outRect.left = leftSpacing;
    } else if (itemCount >= 0 && itemCount % 2 == 1) {
      outRect.left = rightSpacing;
    }
    if (itemCount >= 0) {
      outRect.top = topSpacing;
    }
  }
}
