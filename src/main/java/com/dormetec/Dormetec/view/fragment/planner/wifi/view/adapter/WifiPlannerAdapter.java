/*
 * Backs a list of planner plans in which at most one row is drawn as enabled and a row flagged
 * last is drawn as an add tile. addNewData and updateData each clear the first enabled row they
 * find before placing the given item, so the caller decides whether the incoming item is the
 * enabled one. convert picks the text colour and icon from the enabled flag, then lets the
 * last-row flag override the icon and hide the name.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;

import java.util.List;

/**
 * 本类作用或功能:排期计划的adapter
 */
public class WifiPlannerAdapter extends BaseQuickAdapter<WifiPlannerMainItem, BaseViewHolder> {
    public WifiPlannerAdapter() {
        super(R.layout.item_wifi_planner_list);
    }

    /**
     * Inserts at size minus one, just before the current final row: with 3 rows the item lands at
     * index 2 and the old index-2 row moves to index 3. It needs at least one existing row, since
     * an empty list gives index -1.
     */
    public void addNewData(WifiPlannerMainItem wifiPlannerMainItem) {
        List<WifiPlannerMainItem> dates = getData();
        for (int i = 0; i < dates.size(); i++) {
            WifiPlannerMainItem dateBean = dates.get(i);
            // Stops after the first enabled row, so only that one row is reset to 0.
            if (dateBean.getIsEnable() == 1) {
                WifiPlannerMainItem d = dates.get(i);
                d.setIsEnable(0);
                setData(i, d);
                break;
            }
        }
        addData(getData().size() - 1, wifiPlannerMainItem);
    }

    public void updateData(int pos, WifiPlannerMainItem wifiPlannerMainItem) {
        List<WifiPlannerMainItem> dates = getData();
        for (int i = 0; i < dates.size(); i++) {
            WifiPlannerMainItem dateBean = dates.get(i);
            if (dateBean.getIsEnable() == 1) {
                WifiPlannerMainItem d = dates.get(i);
                d.setIsEnable(0);
                setData(i, d);
                break;
            }
        }
        setData(pos, wifiPlannerMainItem);
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiPlannerMainItem item) {
        if (item.getIsEnable() == 1) {
            helper.setTextColor(R.id.wifi_clock_plan_name, Color.parseColor("#ffffff"));
            helper.setImageDrawable(R.id.wifi_clock_select, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_device_planner_close));
        } else {
            helper.setTextColor(R.id.wifi_clock_plan_name, Color.parseColor("#696969"));
            helper.setImageDrawable(R.id.wifi_clock_select, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_new_planner_open));
        }
        if (item.isLast()) {
            helper.setVisible(R.id.wifi_clock_plan_name, false);
            helper.setImageDrawable(R.id.wifi_clock_select, GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_new_planner_add));
        } else {
            helper.setVisible(R.id.wifi_clock_plan_name, true);
            helper.setText(R.id.wifi_clock_plan_name, item.getPlanName());
        }
    }

}
