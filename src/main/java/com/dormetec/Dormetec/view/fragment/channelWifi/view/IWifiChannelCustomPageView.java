/*
 * Callbacks for a custom page: receivers for the custom list and gallery time responses, one for
 * the set-custom response along with an id and checked flag, plus getDelayStorageStatus and the
 * inherited colored message.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;

public interface IWifiChannelCustomPageView extends IBaseWifiChannelView {
    void onCustomListLoaded(WifiChannelGetCustomListResponse response);

    void onCustomSet(WifiChannelSetCustomResponse response, String id, boolean checked);

    void onGalleryTimeLoaded(WifiChannelGetCustomGalleryTimeResponse response);

    void getDelayStorageStatus();
}
