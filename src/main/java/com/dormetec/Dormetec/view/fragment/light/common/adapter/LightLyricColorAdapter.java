/*
 * Shows lyric color swatches with 10dp rounded corners. Selection is tracked by color value rather
 * than position, so every item equal to selectedColor shows the check icon, including duplicates.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class LightLyricColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Computed once in the constructor as (screen width − 120dp in px) / 5. For example, if the
     * screen is 1080px wide and 120dp comes to 360px, the width is 720 / 5 = 144px.
     */
    private int itemWidth;
    private int selectedColor;

    public LightLyricColorAdapter() {
        super(R.layout.item_lyric_color);
        // Compared against item values as packed ints, so an item whose value is -1 would match
        // before any selection is made.
        this.selectedColor = -1;
        this.itemWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 120.0f)) / 5;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(baseViewHolder.itemView.getContext(), 10.0f));
        gradientDrawable.setColor(num.intValue());
        baseViewHolder.getView(R.id.item_lyric_color_view).setBackground(gradientDrawable);
        baseViewHolder.setVisible(R.id.item_light_color_iv_select, this.selectedColor == num.intValue());
    }

    /**
     * Every row is rebound, because any number of rows may match the old or new color.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        notifyDataSetChanged();
    }
}
