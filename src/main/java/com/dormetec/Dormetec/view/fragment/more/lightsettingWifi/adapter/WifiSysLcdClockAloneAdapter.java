/*
 * Shows strings in lcd_psi_item rows and marks at most one with the select icon, and only while
 * selectedMode is 1. setSelection stores both values and redraws every row.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiSysLcdClockAloneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedMode;
    private int selectedIndex;

    public WifiSysLcdClockAloneAdapter(List<String> data) {
        super(R.layout.lcd_psi_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        // For example, selectedIndex 3 marks layout position 2, the third row; with the default 0,
        // or any mode other than 1, no row is marked.
        int layoutPosition = helper.getLayoutPosition();
        // selectedIndex is 1-based
        helper.setVisible(R.id.iv_select, (selectedMode == 1 && selectedIndex == layoutPosition+1));
    }

    public void setSelection(int selectedMode, int selectedIndex) {
        this.selectedMode = selectedMode;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
