/*
 * Shows read-only setting rows: each SettingListItem displays its name and the value text that
 * ConfigCollectionHelper.getDisplayValue formats for it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.config.ConfigCollectionHelper;

import java.util.ArrayList;

public class WifiChannelDisplayListRowAdapter extends BaseQuickAdapter<SettingListItem, BaseViewHolder> {
    public WifiChannelDisplayListRowAdapter() {
        // Starts with an empty list, so rows appear only after data is supplied to the adapter.
        super(R.layout.item_display_list_row, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingListItem item) {
        helper.setText(R.id.show_clock_item_tv_name, item.getItemName());
        helper.setText(R.id.tvDisplayValue, ConfigCollectionHelper.getDisplayValue(item));
    }
}
