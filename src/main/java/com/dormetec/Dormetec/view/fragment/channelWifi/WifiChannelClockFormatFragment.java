/*
 * Shows a single switch for the 12/24-hour clock format, bound to time24Flag in the system
 * configuration held by WifiLightSettingsModel. standardLoad installs the switch listener, shows
 * the loading indicator and asks the model to load the configuration. showSysConfig then sets the
 * switch from the result and hides the indicator. Each toggle writes the flag and saves the
 * configuration at once.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSettingsView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_clock_format)
public class WifiChannelClockFormatFragment extends BaseFragment implements IWifiSysSettingsView {

    @ViewInject(R.id.ub_btn)
    UISwitchButton ub_btn;

    private WifiLightSettingsModel settingsModel;

    @Override
    public void showSysConfig(WifiSysGetConfResponse data) {
        if (data != null) {
            // The switch is on only when the flag equals 1; a null response leaves it unchanged.
            ub_btn.setChecked(data.getTime24Flag() == 1);
        }
        itb.hideLoading();
    }

    @Override
    public void showClockInfo(WifiChannelGetClockInfoResponse data) {

    }

    @Override
    public void showSearchItem(SearchListItem data) {

    }

    @Override
    public void returnLoad(boolean apply) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle("");
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        settingsModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        ub_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked writes 1 and unchecked writes 0, and the whole configuration is saved on
                // every change.
                settingsModel.getSysConf().setTime24Flag(b ? 1 : 0);
                settingsModel.setSysConf();
            }
        });
        itb.showLoading("");
        settingsModel.loadSysConf(this);
    }
}
