/*
 * Subscription callbacks: one receives the subscribe response, another the subscribe gallery time
 * response, and a no-argument method asks the view to show an empty state.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;

public interface IWifiChannelSubscribeView {
    void onSubscribeLoaded(WifiChannelGetSubscribeResponse response);

    void onSubscribeGalleryTimeLoaded(WifiChannelGetSubscribeGalleryTimeResponse response);

    void showSubscribeEmpty();
}
