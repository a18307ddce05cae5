/*
 * Describes one album entry by integer id, name and two image id strings. It is the element type
 * of DiscoverGetAlbumListResponse's list and does not extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumListItem {

    @JSONField(name = "AlbumBigImageId")
    private String albumBigImageId;
    @JSONField(name = "AlbumId")
    private int albumId;
    @JSONField(name = "AlbumImageId")
    private String albumImageId;
    @JSONField(name = "AlbumName")
    private String albumName;

    public String getAlbumBigImageId() {
        return albumBigImageId;
    }

    public void setAlbumBigImageId(String AlbumBigImageId) {
        this.albumBigImageId = AlbumBigImageId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int AlbumId) {
        this.albumId = AlbumId;
    }

    public String getAlbumImageId() {
        return albumImageId;
    }

    public void setAlbumImageId(String AlbumImageId) {
        this.albumImageId = AlbumImageId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String AlbumName) {
        this.albumName = AlbumName;
    }
}
