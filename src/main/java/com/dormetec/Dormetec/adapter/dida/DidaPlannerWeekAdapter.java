package com.dormetec.Dormetec.adapter.dida;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.R;

public class DidaPlannerWeekAdapter extends BaseQuickAdapter<DidaPlannerItem.PlanItemBean.PlanItemCycleBean, BaseViewHolder> {
    private int[] weekdayResIds = {2131755212, 2131755213, 2131755214, 2131755215, 2131755216, 2131755217, 2131755218};

    public DidaPlannerWeekAdapter() {
        super(2131493321);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaPlannerItem.PlanItemBean.PlanItemCycleBean item) {
        if (item.isWeek()) {
            baseViewHolder.setTextColor(R.id.text, Color.parseColor(""));
        } else {
            baseViewHolder.setTextColor(R.id.text, Color.parseColor(""));
        }
        baseViewHolder.setText(R.id.text, ResourceUtils.getStringRes(this.weekdayResIds[baseViewHolder.getLayoutPosition()]));
    }
}
