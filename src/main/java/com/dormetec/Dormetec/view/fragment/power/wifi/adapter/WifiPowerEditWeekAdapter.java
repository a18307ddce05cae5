/*
 * Shows a list of integer day flags as tiles: a flag of 0 is drawn in the unselected colours and
 * any other value in the selected colours. Each tile takes its label from weekTextResIds at the
 * tile's position. resetWeekSelection clears every flag and then marks only the first entry.
 * getWeekFlags returns the seven flags that follow that first entry.
 */
package com.dormetec.Dormetec.view.fragment.power.wifi.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class WifiPowerEditWeekAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * There are eight labels, indexed by layout position in applyItemStyle, so the data list may
     * hold at most eight items.
     */
    private int[] weekTextResIds = new int[]{R.string.wifi_alarm_edit_fragment_text, R.string.wifi_alarm_edit_fragment_value, R.string.wifi_alarm_edit_fragment_value_2, R.string.wifi_alarm_edit_fragment_value_3, R.string.wifi_alarm_edit_fragment_value_4,
            R.string.wifi_alarm_edit_fragment_value_5, R.string.wifi_alarm_edit_fragment_value_6, R.string.wifi_alarm_edit_fragment_value_7};

    public WifiPowerEditWeekAdapter() {
        super(R.layout.item_wifi_power_edit_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        applyItemStyle(helper, item);
    }

    private void applyItemStyle(BaseViewHolder helper, Integer item) {
        // Only 0 counts as unselected; any other value, such as 1 or 2, gets the selected colours.
        if (item == 0) {
            helper.itemView.setBackgroundColor(Color.parseColor("#31373C"));
            helper.setTextColor(R.id.text_date, Color.parseColor("#525458"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#F5A623"));
            helper.setTextColor(R.id.text_date, Color.parseColor("#ffffff"));

        }
        helper.setText(R.id.text_date, weekTextResIds[helper.getLayoutPosition()]);
    }

    public void resetWeekSelection() {
        List<Integer> data = getData();
        int dataWeekCount = data.size();
        for (int i = 0; i < dataWeekCount; i++) {
            data.set(i, 0);
        }
        // This needs at least one item, because set(0, 1) on an empty list throws. After the
        // reset, a list of eight becomes 1,0,0,0,0,0,0,0.
        data.set(0, 1);
        setNewData(data);
    }

    public List getWeekFlags() {
        List<Integer> data = getData();
        List<Integer> list = new ArrayList<>();
        // the first entry is skipped, the next seven are the week days
        for (int i = 0; i < 7; i++) {
            // Reads indexes 1 to 7, so the data must hold at least eight items or get throws.
            list.add(data.get(i + 1));
        }

        return list;
    }

}
