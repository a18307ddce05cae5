/*
 * Lists notification entries, each as a title with an on/off switch bound to the item's
 * notifyOnOff value, where 1 means on.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetNotifyListResponse;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

public class WifiChannelClockNotifyAdapter extends BaseQuickAdapter<WifiChannelGetNotifyListResponse.WifiChannelNotifyItem, BaseViewHolder> {
    public WifiChannelClockNotifyAdapter() {
        super(R.layout.view_notify_list_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiChannelGetNotifyListResponse.WifiChannelNotifyItem wifiChannelNotifyItem) {
        baseViewHolder.setText(R.id.title, wifiChannelNotifyItem.getNotifyName());
        UISwitchButton uiSwitchButton = baseViewHolder.getView(R.id.switch_btn);
        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // fire the previous item's listener and overwrite its value.
        uiSwitchButton.setOnCheckedChangeListener(null);
        uiSwitchButton.setChecked(wifiChannelNotifyItem.getNotifyOnOff() == 1);
        uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes 1 or 0 straight into the bound item; nothing else is
                // notified.
                wifiChannelNotifyItem.setNotifyOnOff(isChecked ? 1 : 0);
            }
        });
    }
}
