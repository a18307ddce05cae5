/*
 * Shows week-repeat flags as day names. Each string in the data is one flag: "1" highlights the
 * name, and any other value shows it in the plain color.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiChannelClockWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Indexed by layout position, so the data list can hold at most seven entries, in this order:
     * every day first, then Monday to Saturday.
     */
    private int[] weekNameIds = new int[]{
            R.string.wifi_channel_clock_everyday,
            R.string.wifi_channel_clock_monday,
            R.string.wifi_channel_clock_tuesday,
            R.string.wifi_channel_clock_wednesday,
            R.string.wifi_channel_clock_thursday,
            R.string.wifi_channel_clock_friday,
            R.string.wifi_channel_clock_saturday,
    };

    public WifiChannelClockWeekAdapter(List<String> data) {
        super(R.layout.view_wifi_channel_clock_week_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String bit) {
        // Only the exact string "1" counts as set; null or "0" take the else branch.
        if ("1".equals(bit)) {
            baseViewHolder.setTextColor(R.id.week_name, Color.parseColor("#FFE131"));
        } else {
            baseViewHolder.setTextColor(R.id.week_name, Color.parseColor("#ffffff"));
        }
        baseViewHolder.setText(R.id.week_name, ResourceUtils.getStringRes(weekNameIds[baseViewHolder.getLayoutPosition()]));
    }
}
