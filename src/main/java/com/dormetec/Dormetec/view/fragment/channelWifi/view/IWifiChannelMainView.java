/*
 * Single callback receiving the channel index response after it has loaded.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndexResponse;

public interface IWifiChannelMainView {
    void onIndexLoaded(WifiChannelGetIndexResponse response);
}
