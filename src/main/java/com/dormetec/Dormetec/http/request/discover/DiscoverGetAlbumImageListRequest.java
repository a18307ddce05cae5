/*
 * Adds an AlbumId to the filter and paging keys of GetCloudBaseRequestV2, so it also sends the
 * FileSize 127 and Version 19 defaults unless changed.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;

public class DiscoverGetAlbumImageListRequest extends GetCloudBaseRequestV2 {
    @JSONField(name = "AlbumId")
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
