/*
 * Draws color swatches with 5dp rounded corners and a 5px stroke. Unselected swatches get a grey
 * stroke, while the selected swatch is outlined in the next item's color. setSelectedPosition
 * rebinds all rows.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class PlanetColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts at 0, so the first swatch is selected until changed.
     */
    int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public PlanetColorAdapter(List<Integer> list) {
        super(R.layout.item_planet_color, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        View view = baseViewHolder.getView(R.id.view_2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(num.intValue());
        if (baseViewHolder.getLayoutPosition() == this.selectedPosition) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        if (view.isSelected()) {
            // the selected item is outlined with the next color, wrapping to the first
            if (baseViewHolder.getLayoutPosition() + 1 == getItemCount()) {
                // Example with 4 colors: selecting position 3 strokes with color 0, and selecting
                // position 1 strokes with color 2. With a single item, the selected swatch is
                // outlined in its own color.
                gradientDrawable.setStroke(5, getData().get(0).intValue());
            } else {
                gradientDrawable.setStroke(5, getData().get(baseViewHolder.getLayoutPosition() + 1).intValue());
            }
        } else {
            gradientDrawable.setStroke(5, Color.parseColor("#989B9D"));
        }
        view.setBackground(gradientDrawable);
        // The radius is set after setBackground and still applies, because the view holds this
        // same drawable instance.
        gradientDrawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 5.0f));
    }
}
