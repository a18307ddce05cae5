/*
 * Callback through which a view receives a night-view response.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import com.dormetec.Dormetec.http.response.system.WifiChannelGetNightViewResponse;

public interface IWifiNightView {
    void onNightViewLoaded(WifiChannelGetNightViewResponse wifiChannelGetNightViewResponse);
}
