/*
 * Callback a view implements to receive a selection result as a string and two integers.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

public interface IWifiSysSelectView {
    void onSelectResult(String str, int i, int i2);
}
