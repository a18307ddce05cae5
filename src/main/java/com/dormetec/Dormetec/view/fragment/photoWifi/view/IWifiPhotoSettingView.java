/*
 * Callback that hands a view the loaded album configuration response to display.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;

public interface IWifiPhotoSettingView {
    void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse albumConfigResponse);
}
