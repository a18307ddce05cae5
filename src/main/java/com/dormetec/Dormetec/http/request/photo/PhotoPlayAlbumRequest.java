/*
 * Request body carrying one album id under the JSON key AlbumId, on top of whatever
 * BaseRequestJson contributes.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoPlayAlbumRequest extends BaseRequestJson {
    @JSONField(name = "AlbumId")
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
