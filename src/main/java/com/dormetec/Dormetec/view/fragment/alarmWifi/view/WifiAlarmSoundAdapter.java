/*
 * List adapter for alarm sound names. It shows a marker view on the single selected row only and
 * draws every title in colour -1, which is opaque white as an Android colour int.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WifiAlarmSoundAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is selected, so no marker shows until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public WifiAlarmSoundAdapter(List data) {
        super(R.layout.item_wifi_alarm_sound, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title_2, item);
        helper.setVisible(R.id.wifi_alarm_sound_adapter_visible, selectedPosition == helper.getLayoutPosition());
        helper.setTextColor(R.id.tv_title_2, -1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both the previously and the newly selected rows are rebound, so the old marker hides and
        // only the new one shows.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
