package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffResponse;

public interface IWifiSysShutdownView {
    /**
     * Called with the device's on/off times once loaded, or with null when the fetch failed.
     */
    void onOnOffLoaded(WifiChannelGetOnOffResponse onOffResponse);
}
