/*
 * Single callback that receives the WiFi channel config response once it loads.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetConfigResponse;

public interface IWifiChannelStarupView {

    void onConfigLoaded(WifiChannelGetConfigResponse response);
}
