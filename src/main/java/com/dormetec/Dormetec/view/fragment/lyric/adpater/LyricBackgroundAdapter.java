/*
 * Grid adapter for lyric background thumbnails: each item is a drawable resource id shown in an
 * image, and the cell at selectedPosition gets an accent border while the rest get a gray one.
 */
package com.dormetec.Dormetec.view.fragment.lyric.adpater;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LyricBackgroundAdapter extends BaseQuickAdapter<Integer, BaseViewHolder>  {

    /**
     * Defaults to 0, so the first cell is highlighted until setSelectedPosition is called; the
     * value is not range-checked, so an out-of-range value highlights no cell.
     */
    private int selectedPosition;

    public LyricBackgroundAdapter(List list) {
        super(R.layout.item_lyric_background,list);
    }

    /**
     * Transparent fill with a 2 dp stroke in the given color and corners rounded by radius dp.
     */
    private void setBorderBackground(View view, int radius, String colorCode) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radius));
        shape.setColor(0);
        shape.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), Color.parseColor(colorCode));
        view.setBackground(shape);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer integer) {
        ConstraintLayout constraintLayout = baseViewHolder.getView(R.id.cl_item);
        if(selectedPosition==baseViewHolder.getLayoutPosition()) {
            setBorderBackground(constraintLayout, 10, "#5A64EA");
        }else {
            setBorderBackground(constraintLayout, 10, "#3B3C42");
        }
        baseViewHolder.<ImageView>getView(R.id.iv_image).setImageResource(integer);
    }

    /**
     * Rebinds every item so both the old and the new cell redraw their borders.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
