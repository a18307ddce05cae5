/*
 * One-method callback receiving the Get5LcdClockList response once it has loaded.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;

public interface IWifiChannelFiveLcdAllView {
    void onFiveLcdClockListLoaded(WifiGet5LcdClockListResponse response);
}
