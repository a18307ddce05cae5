/*
 * EQ view callbacks: separate methods receive the EQ data list and EQ position responses, a plain
 * string message, and an argument-free error notice.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqDataListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetEqPositionResponse;

public interface IWifiChannelEqView {
    void onEqDataLoaded(WifiChannelGetEqDataListResponse response);

    void onEqPositionLoaded(WifiChannelGetEqPositionResponse response);

    void onEqMessage(String msg);

    void onError();
}
