/*
 * Callback that delivers a loaded Wi-Fi channel ambient light response to the view.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetAmbientLightResponse;

public interface IWifiPhotoAlbumRGBView {
    void onAmbientLightLoaded(WifiChannelGetAmbientLightResponse response);
}
