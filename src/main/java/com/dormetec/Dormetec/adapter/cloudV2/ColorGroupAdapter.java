/*
 * Binds color swatches. Each cell's background is replaced by a new GradientDrawable filled with
 * the item's color and given a white border.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.ColorGroupBean;

public class ColorGroupAdapter extends BaseQuickAdapter<ColorGroupBean, BaseViewHolder> {
    protected ColorGroupAdapter(){
        super(0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ColorGroupBean item) {
        helper.setBackgroundColor(R.id.view, item.getColor());
        // 创建新的 Drawable
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(item.getColor()); // 填充颜色
        // The stroke width is in pixels, so the border is one pixel wide at any screen density.
        drawable.setStroke(1, Color.WHITE); // 设置边框颜色和粗细（示例为白色）
        // 设置背景为此 Drawable
        helper.getView(R.id.view).setBackground(drawable);
    }
}
