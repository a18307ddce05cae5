/*
 * Single callback that receives the independence config response after it has been loaded.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndependenceConfigResponse;

public interface IWifiLcdConfigView {
    void onIndependenceConfigLoaded(WifiChannelGetIndependenceConfigResponse response);

}
