package com.dormetec.Dormetec.view.fragment.cloudV2.album.view;

import com.dormetec.Dormetec.http.response.cloudV2.CloudGetAlbumListV2Response;

/**
 * Receives album list pages: loaded replaces the shown list, appended adds to it; failed tells of a
 * request that failed.
 */
public interface ICloudAlbumView {

  void onAlbumListLoaded(CloudGetAlbumListV2Response response);

  void onAlbumListAppended(CloudGetAlbumListV2Response response);

  void onAlbumListFailed();

}
