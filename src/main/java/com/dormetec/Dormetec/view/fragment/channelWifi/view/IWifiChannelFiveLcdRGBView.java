/*
 * Callbacks keyed by an int screen that set an RGB on/off state, plus separate receivers for the
 * RGB info response and a clock info response.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;

public interface IWifiChannelFiveLcdRGBView {
    void setRgbState(int screen, boolean on);

    void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response);

    void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response);
}
