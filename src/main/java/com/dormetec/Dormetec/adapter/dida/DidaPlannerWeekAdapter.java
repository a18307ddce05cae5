/*
 * Shows one text cell per weekday, coloured by whether the cycle entry's isWeek flag is set. The
 * label text is chosen by row position, not by data in the item.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.R;

public class DidaPlannerWeekAdapter extends BaseQuickAdapter<DidaPlannerItem.PlanItemBean.PlanItemCycleBean, BaseViewHolder> {
    /**
     * Seven label resources, one for each row position, in display order.
     */
    private int[] weekdayResIds = {R.string10.week_day_adapter_value, R.string10.week_day_adapter_value_2, R.string10.week_day_adapter_value_3, R.string10.week_day_adapter_value_4, R.string10.week_day_adapter_value_5, R.string10.week_day_adapter_value_6, R.string10.week_day_adapter_value_7};

    public DidaPlannerWeekAdapter() {
        super(R.layout0c.item_week_day);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaPlannerItem.PlanItemBean.PlanItemCycleBean item) {
        if (item.isWeek()) {
            baseViewHolder.setTextColor(R.id.text, Color.parseColor(""));
        } else {
            baseViewHolder.setTextColor(R.id.text, Color.parseColor(""));
        }
        // Position indexes this seven-entry array, so the list must hold at most seven items or
        // binding throws.
        baseViewHolder.setText(R.id.text, ResourceUtils.getStringRes(this.weekdayResIds[baseViewHolder.getLayoutPosition()]));
    }
}
