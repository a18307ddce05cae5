/*
 * Binds PixelBean items into a RecyclerView of StrokeImageView tiles and marks one item as
 * selected. setSelectPosition stores the new index and refreshes both the previous and the new
 * row, so convert redraws their backgrounds. convert gives the selected row a stroked border plus
 * a fill and every other row the fill alone. Clicks on the image are registered as child clicks
 * for the host to handle.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class SelectPixelAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
  private String TAG = SelectPixelAdapter.class.getSimpleName();
  /**
   * Defaults to 0, so the first item starts out selected.
   */
  private int selectPosition = 0;

  public int getSelectPosition() {
    return selectPosition;
  }

  public void setSelectPosition(int selectPosition) {
    int pastPosition = this.selectPosition;
    this.selectPosition = selectPosition;
    // Both rows are refreshed so the old one loses its border; if the position is unchanged, the
    // same row is simply refreshed twice.
    notifyItemChanged(pastPosition);
    notifyItemChanged(this.selectPosition);
  }

  public SelectPixelAdapter() {
    super(R.layout.recyclerview_select_pixel);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, PixelBean item) {
    StrokeImageView img = helper.getView(R.id.img);

    // The holder's current layout position is the value compared against selectPosition.
    int position = helper.getLayoutPosition();

    img.setImageWithPixelBean(item);
    // With BaseQuickAdapter, this routes taps on the image to the adapter's
    // OnItemChildClickListener.
    helper.addOnClickListener(R.id.img);

    if (position == selectPosition) {//选中位置
      Log.i(TAG, "绘制底色" + "selectPosition=" + selectPosition + ";position=" + position);
      // A new drawable is built on each bind, with a 3dp border in the highlight colour over the
      // shared background fill.
      GradientDrawable drawable = new GradientDrawable();
      drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3),
          GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color));
      drawable.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.bg_tv));
      img.setBackGroundDrawable(drawable);
    } else {
      // Unselected rows get only the fill, which also replaces a border left on a recycled view.
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.bg_tv));
      img.setBackGroundDrawable(drawable);
    }
  }
}
