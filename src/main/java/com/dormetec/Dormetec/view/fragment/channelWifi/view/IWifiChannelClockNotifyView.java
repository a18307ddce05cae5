/*
 * Single-callback contract that receives the notify list response once it has loaded.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetNotifyListResponse;

public interface IWifiChannelClockNotifyView {
    void onNotifyListLoaded(WifiChannelGetNotifyListResponse response);

}
