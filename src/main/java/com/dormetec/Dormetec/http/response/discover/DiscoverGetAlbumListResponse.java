/*
 * Wraps a list of AlbumListItem entries without extending BaseResponseJson. The list stays null
 * until set.
 */
package com.dormetec.Dormetec.http.response.discover;

import java.util.List;

public class DiscoverGetAlbumListResponse {
    private List<AlbumListItem> AlbumList;

    public List<AlbumListItem> getAlbumList() {
        return AlbumList;
    }

    public void setAlbumList(List<AlbumListItem> AlbumList) {
        this.AlbumList = AlbumList;
    }
}
