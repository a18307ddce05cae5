/*
 * Shows the seven weekday labels of one schedule, each coloured by its Integer flag: 1 draws the
 * name yellow and any other value white. getWeekList returns the current flags so the owning
 * schedule can store them after a toggle.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class WifiChannelCustomTimeWeekAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Index 0 is Sunday. convert picks a name by layout position, so the data list must hold its
     * flags in this same order and no more than seven of them.
     */
    private int[] weekDayNameIds = {R.string.day_sun, R.string.day_mon, R.string.day_tue, R.string.day_wed, R.string.day_thu, R.string.day_fri, R.string.day_sat};

    public WifiChannelCustomTimeWeekAdapter(List<Integer> weekData) {
        super(R.layout.item_custom_time_week_item, weekData);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        if (num.intValue() == 1) {
            baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#FFE131"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
        }
        baseViewHolder.setText(R.id.tv_name, ResourceUtils.getStringRes(this.weekDayNameIds[baseViewHolder.getLayoutPosition()]));
    }

    /**
     * Builds a new ArrayList of the current flags, so the returned list is separate from the
     * adapter's own data list.
     */
    public List getWeekList() {
        ArrayList arrayList = new ArrayList();
        for (Integer num : getData()) {
            arrayList.add(num);
        }
        return arrayList;
    }
}
