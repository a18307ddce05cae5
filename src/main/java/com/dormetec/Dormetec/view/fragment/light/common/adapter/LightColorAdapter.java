/*
 * Renders a list of packed color ints as swatches with 5dp rounded corners, and shows a check icon
 * only on the swatch whose layout position equals selectedPosition. setSelectedPosition rebinds
 * every row, so the old and new selection both redraw.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LightColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Layout position of the highlighted swatch; it starts at 0, so the first swatch is selected
     * until a caller changes it.
     */
    int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public LightColorAdapter(List<Integer> list) {
        super(R.layout.item_light_color, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        View view = baseViewHolder.getView(R.id.view_2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(num.intValue());
        // The view's selected state is set first and the check icon then reads it back through
        // isSelected(), so the icon and the state cannot disagree.
        if (baseViewHolder.getLayoutPosition() == this.selectedPosition) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        baseViewHolder.setVisible(R.id.item_light_color_iv_select, view.isSelected());
        view.setBackground(gradientDrawable);
        // The radius is applied after setBackground, and it still takes effect because the view
        // holds this same drawable instance.
        gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 5.0f));
    }
}
