/*
 * Shows a list of drawable resource ids as tiles on a rounded dark background. Every tile gets a
 * 3dp border, which takes the accent color only on the row whose layout position matches the
 * stored index. The selection is a single index set from outside, and every row is rebound when it
 * changes.
 */
package com.dormetec.Dormetec.view.fragment.eSport.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

public class ESportRgbAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * This is the layout position of the outlined tile. It defaults to 0, so the first tile is
     * outlined until a selection is set.
     */
    private int selectedPosition;

    public ESportRgbAdapter() {
        super(R.layout.item_esport_rgb);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.icon, item.intValue());
        // A new drawable is built on every bind, so no two tiles share one background object whose
        // stroke is changed per row.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#25272F"));
        drawable.setCornerRadius((float) DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f));
        // Unselected tiles still get a 3dp stroke, but in the fill color. Selecting a tile
        // therefore changes only the border color, not its width.
        if (helper.getLayoutPosition() == this.selectedPosition) {
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.parseColor("#5A64EA"));
        } else {
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.parseColor("#25272F"));
        }
        helper.getView(R.id.rl_content).setBackground(drawable);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
