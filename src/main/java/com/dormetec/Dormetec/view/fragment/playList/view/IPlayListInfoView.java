/*
 * Main-thread callbacks PlayListModel fires after adding an image or deleting a playlist.
 */
package com.dormetec.Dormetec.view.fragment.playList.view;

import com.dormetec.Dormetec.http.response.playList.PlayListAddImageToListResponse;

public interface IPlayListInfoView {
    void onImageAdded(PlayListAddImageToListResponse response, boolean isVideo);

    void onPlayListDeleted();
}
