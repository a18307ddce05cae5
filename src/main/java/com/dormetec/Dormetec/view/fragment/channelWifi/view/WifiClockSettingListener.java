/*
 * Listener notified with the ClockListItem that has been selected.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

public interface WifiClockSettingListener {
    void onClockItemSelected(ClockListItem item);
}
