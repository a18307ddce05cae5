/*
 * Shows strings in language_item rows and puts a check icon on the one row whose layout position
 * equals selectedPosition. That field defaults to 0, so the first row appears selected until
 * setSelectedPosition is called, which redraws every row.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiLanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition;

    public WifiLanguageAdapter(List<String > data) {
        super(R.layout.language_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_country, item);
        helper.setVisible(R.id.iv_select, (selectedPosition == helper.getLayoutPosition()));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
