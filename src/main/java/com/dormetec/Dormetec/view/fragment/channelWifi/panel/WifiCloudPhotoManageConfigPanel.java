/*
 * Shows a settings panel with one button that opens the cloud photo list for the bound clock. bind
 * wires the button and captures the clock info it was given. A click creates a
 * CloudPhotoListFragment set to that clock's id and name and adds it on the owning fragment's
 * host.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.photoWifi.CloudPhotoListFragment;

public class WifiCloudPhotoManageConfigPanel extends FrameLayout implements ISettingConfigPanel {
    private final WifiChannelClockSettingFragment clockSettingFragment;

    public WifiCloudPhotoManageConfigPanel(Context context, WifiChannelClockSettingFragment clockSettingFragment) {
        super(context);
        this.clockSettingFragment = clockSettingFragment;
        LayoutInflater.from(context).inflate(R.layout.panel_wifi_cloud_photo_manage_config, this, true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(SettingListItem settingListItem, JumpClockInfo clockInfo, String tag, boolean sendAllEnable) {
        // The clock info is captured in the lambda, so binding again with another clock replaces
        // the listener along with it; the other bind arguments are not used.
        findViewById(R.id.wifi_cloud_photo_manage_config_panel_find_view_by_id).setOnClickListener(v -> onManageClick(clockInfo, v));
    }

    private void onManageClick(JumpClockInfo clockInfo, View v) {
        openCloudPhotoList(clockInfo);
    }

    private void openCloudPhotoList(JumpClockInfo clockInfo) {
        FragmentHost fragmentHost = clockSettingFragment != null ? clockSettingFragment.itb : null;
        // A click does nothing when the owning fragment or its host is missing or the clock info
        // has no item, so the list only opens with a clock id and name to pass.
        if (fragmentHost == null || clockInfo == null || clockInfo.getItem() == null) return;
        CloudPhotoListFragment listFragment = BaseFragment.newInstance(fragmentHost, CloudPhotoListFragment.class);
        listFragment.setClockId(clockInfo.getItem().getClockId());
        listFragment.setClockName(clockInfo.getItem().getClockName());
        fragmentHost.addFragment(listFragment);
    }
}
