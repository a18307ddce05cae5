/*
 * Adapter for weekday rows. Each row's checked state is held in a parallel list of 0/1 integers
 * supplied by the caller and matched to rows by layout position.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.R;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WifiAlarmWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int clickedPosition;
    private List checkedStates;

    public WifiAlarmWeekAdapter(List data, List checks) {
        super(R.layout.item_wifi_alarm_week, data);
        this.checkedStates = checks;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title_2, item);
        // The checks list must hold Integer values and be at least as long as the data list. A
        // value of 1 colours the title orange; any other value colours it black.
        if ((int) checkedStates.get(helper.getLayoutPosition()) == 1) {
            helper.setTextColor(R.id.tv_title_2, Color.parseColor("#F5A623"));
        } else {
            helper.setTextColor(R.id.tv_title_2, Color.BLACK);
        }
        // The divider line is hidden on the last row only.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.tv_line, false);
        } else {
            helper.setVisible(R.id.tv_line, true);
        }
    }

    public List getCheckedStates() {
        return checkedStates;
    }

    // flips the entry between 0 and 1
    public void toggleItem(int position) {
        this.clickedPosition = position;
        // Writes into the same list the caller passed in, so the caller sees the change without
        // copying. Every row is then rebound, not just the tapped one.
        checkedStates.set(position, (int) checkedStates.get(position) == 0 ? 1 : 0);
        notifyDataSetChanged();
    }
}
