/*
 * Callback contract a clock screen implements to receive the clock list response and a single
 * clock's info response, on top of the methods inherited from IBaseLightCustomView.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockListResponse;
import com.dormetec.Dormetec.view.fragment.light.common.view.IBaseLightCustomView;

public interface IWIfiChannelClockView extends IBaseLightCustomView {
    void onClockListLoaded(WifiChannelGetClockListResponse response);

    void onClockInfoLoaded(WifiChannelGetClockInfoResponse response);
}
