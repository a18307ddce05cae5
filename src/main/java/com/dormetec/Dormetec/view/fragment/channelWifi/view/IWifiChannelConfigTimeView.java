/*
 * Callback that shows a time setting given as an hour and a minute.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

public interface IWifiChannelConfigTimeView {
    void showTimeSetting(int hour, int min);
}
