/*
 * Shows weekday labels for a plan's repeat cycle, highlighting the days whose week flag is 1. It
 * also hands back the cycle list rotated to start on Monday.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;

import java.util.List;

public class WifiPlannerWeekAdapter extends BaseQuickAdapter<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean, BaseViewHolder> {
    /**
     * Sunday-first. convert indexes this array by row position, so the data must hold at most
     * seven entries in the same order.
     */
    private int[] weeks = {
            R.string.lunar_week_sun,
            R.string.lunar_week_one,
            R.string.lunar_week_two,
            R.string.lunar_week_three,
            R.string.lunar_week_four,
            R.string.lunar_week_five,
            R.string.lunar_week_six,
    };

    public WifiPlannerWeekAdapter() {
        super(R.layout.item_wifi_planner_week);
    }

    public List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> getWeekData() {
        List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> dates = getData();
        // Rotates the adapter's own list in place without notifying the view, so each call moves
        // the first entry to the end again. An empty list makes remove(0) throw.
        dates.add(dates.remove(0));
        return dates;
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean item) {
        if (item.getWeek() == 1) {
            helper.setTextColor(R.id.adapter_week_name, Color.parseColor("#ff9933"));
        } else {
            helper.setTextColor(R.id.adapter_week_name, Color.parseColor("#ffffff"));
        }
        helper.setText(R.id.adapter_week_name, ResourceUtils.getStringRes(weeks[helper.getLayoutPosition()]));
    }
}
