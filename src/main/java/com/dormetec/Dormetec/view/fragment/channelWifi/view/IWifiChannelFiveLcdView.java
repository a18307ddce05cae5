/*
 * Per-screen setters for a selected flag and an on/off state, each taking an int screen and a
 * boolean, alongside receivers for the 5Lcd clock list and 5Lcd V2 info responses.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGet5LcdInfoV2Response;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;

public interface IWifiChannelFiveLcdView {
    void setLcdSelected(int screen, boolean on);

    void setLcdState(int screen, boolean on);

    void onClockListLoaded(WifiGet5LcdClockListResponse response);

    void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response response);

}
