/*
 * Callbacks through which a view receives the loaded new album response and the new pixel clock
 * response, one method for each.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelNewPixelClockResponse;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoNewAlbumResponse;

public interface IWifiPhotoMainView {
    void onNewAlbumLoaded(PhotoNewAlbumResponse response);

    void onPixelClockLoaded(WifiChannelNewPixelClockResponse response);
}
