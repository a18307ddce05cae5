/*
 * Declares the callback that delivers album info for display.
 */
package com.dormetec.Dormetec.view.fragment.discover.view;

import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumInfoResponse;

public interface IDiscoverAlbumInfoView {
    void updateAlbumInfo(DiscoverGetAlbumInfoResponse albumInfoResponse);
}
