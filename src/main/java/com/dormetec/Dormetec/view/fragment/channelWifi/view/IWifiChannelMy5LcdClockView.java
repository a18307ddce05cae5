/*
 * Callbacks for a 5Lcd clock screen: an index-based on/off clock state, an on/off empty state, and
 * receivers for the store classify, store list and my-clock list responses.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.My5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;

public interface IWifiChannelMy5LcdClockView {
    void setClockState(int index, boolean on);

    void setEmptyState(boolean on);

    void onStoreClassifyLoaded(Store5LcdClockGetClassifyResponse response);

    void onStoreListLoaded(Store5LcdClockGetListResponse response);

    void onMyClockListLoaded(My5LcdClockGetListResponse response);
}
