package com.dormetec.Dormetec.view.fragment.playList.view;

import com.dormetec.Dormetec.http.response.playList.PlaylistNewListResponse;

/**
 * Callback from PlayListModel.createPlayList, delivered on the main thread.
 */
public interface ICloudPlayListView {
    /**
     * A failed request gives a null response; name is the name the caller asked for.
     */
    void onPlayListCreated(PlaylistNewListResponse response, String name);
}
