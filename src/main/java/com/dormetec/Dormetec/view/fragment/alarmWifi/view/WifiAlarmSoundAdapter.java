package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WifiAlarmSoundAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means nothing is selected; no row's layout position ever equals it.
     */
    private int selectedPosition = -1;

    public WifiAlarmSoundAdapter(List data) {
        super(2131558466, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(2131365360, item);
        helper.setVisible(2131363252, selectedPosition == helper.getLayoutPosition());
        helper.setTextColor(2131365360, -1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Refreshes the old row before and the new row after the change, so only those two rows
        // rebind and the mark moves.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
