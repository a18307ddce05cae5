/*
 * Wraps the album list response. The @JSONField name maps the AlbumList key onto albumList, whose
 * elements are AlbumListItem beans.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudGetAlbumListV2Response extends BaseResponseJson {

    @JSONField(name = "AlbumList")
    private List<AlbumListItem> albumList;

    public List<AlbumListItem> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumListItem> albumList) {
        this.albumList = albumList;
    }
}
