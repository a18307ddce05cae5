/*
 * Displays clock-style image resources, each framed by an 8dp rounded background with a 4dp
 * stroke. The stroke is yellow for the selected position and dark grey for the others.
 * setSelectedPosition rebinds all rows so the highlight moves.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LightKaraokeClockAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts at 0, so the first item is highlighted until set.
     */
    private int selectedPosition;

    public LightKaraokeClockAdapter(List<Integer> list) {
        super(R.layout.item_karaoke_clock, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_flag_iv);
        imageView.setImageResource(num.intValue());
        baseViewHolder.setImageResource(R.id.item_flag_iv, num.intValue());
        // A fresh drawable per bind gives each row its own stroke color, because a shared drawable
        // would carry one row's stroke onto another.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 8.0f));
        // The comparison uses layout position, so inserting or removing items shifts which item is
        // highlighted unless the caller updates selectedPosition.
        if (baseViewHolder.getLayoutPosition() == this.selectedPosition) {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f), Color.parseColor("#FFE131"));
            imageView.setBackground(gradientDrawable);
        } else {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 4.0f), Color.parseColor("#555555"));
        }
        imageView.setBackground(gradientDrawable);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
