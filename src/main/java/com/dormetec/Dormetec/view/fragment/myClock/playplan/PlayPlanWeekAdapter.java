/*
 * Shows the seven weekday labels of a repeat array, coloring a day orange when its flag is 1 and
 * white otherwise.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

public class PlayPlanWeekAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private static final int[] weekNameIds = {
            R.string.play_plan_mon,
            R.string.play_plan_tue,
            R.string.play_plan_wed,
            R.string.play_plan_thu,
            R.string.play_plan_fri,
            R.string.play_plan_sat,
            R.string.play_plan_sun
    };

    public PlayPlanWeekAdapter() {
        super(R.layout.item_play_plan_week);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        if (item != null && item == 1) {
            holder.setTextColor(R.id.tv_week, Color.parseColor("#ff9933"));
        } else {
            holder.setTextColor(R.id.tv_week, Color.parseColor("#ffffff"));
        }
        // The label comes from the row position, not from the item, so the list must hold at most
        // seven entries with Monday first.
        holder.setText(R.id.tv_week, ResourceUtils.getStringRes(weekNameIds[holder.getLayoutPosition()]));
    }
}
