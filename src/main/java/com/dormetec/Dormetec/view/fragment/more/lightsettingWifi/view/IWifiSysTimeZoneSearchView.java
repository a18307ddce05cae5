/*
 * Callbacks that take a time-zone search response, with one method for appending results and
 * another for showing them.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import com.dormetec.Dormetec.http.response.system.WifiSysTimeZoneSearchResponse;

public interface IWifiSysTimeZoneSearchView {
    void appendTimeZoneResults(WifiSysTimeZoneSearchResponse wifiSysTimeZoneSearchResponse);

    void showTimeZoneResults(WifiSysTimeZoneSearchResponse wifiSysTimeZoneSearchResponse);
}
