/*
 * Callbacks a settings view implements to display clock info, a time-zone search item and the
 * device system config, each passed as a response object.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.system.SearchListItem;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;

public interface IWifiSysSettingsView {
    void showClockInfo(WifiChannelGetClockInfoResponse wifiChannelGetClockInfoResponse);

    void showSearchItem(SearchListItem searchListItem);

    void showSysConfig(WifiSysGetConfResponse wifiSysGetConfResponse);
}
