/*
 * Shows a list of strings as single-choice theme chips. Each chip gets a rounded dark background,
 * and its border colour shows whether its row matches selectedPosition. A caller changes the
 * choice through setSelectedPosition, which rebinds every row so the old and the new chips both
 * repaint.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class WifiPhotoSlideThemeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  /**
   * Compared with the row's layout position, so a value such as -1 or one past the end highlights
   * no chip.
   */
  private int selectedPosition = 0; // 默认选中第一个

  public WifiPhotoSlideThemeAdapter() {
    super(R.layout.item_wifi_photo_slide_theme);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    TextView textView = helper.getView(R.id.text);
    textView.setText(item);

    // 根据选中状态设置背景
    if (selectedPosition == helper.getLayoutPosition()) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      // Corner radius and stroke width are given in dp and converted to pixels, so a 10dp corner
      // stays the same size on any screen density.
      gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(),10));
      gradientDrawable.setColor(Color.parseColor("#1A1B22"));
      gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(),2), Color.parseColor("#FFC300"));
      textView.setBackground(gradientDrawable);

    }else{
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(),10));
      gradientDrawable.setColor(Color.parseColor("#1A1B22"));
      gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(),2), Color.parseColor("#43444A"));
      textView.setBackground(gradientDrawable);
    }
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    // A full rebind is needed because both the previously selected row and the new one must
    // redraw; refreshing only the new row would leave two chips highlighted.
    notifyDataSetChanged();
  }
}
