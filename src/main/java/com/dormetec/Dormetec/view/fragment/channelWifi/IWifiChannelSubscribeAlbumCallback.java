/*
 * Receives the album that the user tapped in the album list.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.http.response.discover.AlbumListItem;

public interface IWifiChannelSubscribeAlbumCallback {
    void onAlbumSelected(AlbumListItem item);
}
