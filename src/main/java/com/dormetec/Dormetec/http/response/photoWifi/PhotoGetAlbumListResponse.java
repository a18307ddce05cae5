/*
 * Wraps the AlbumList array of a reply as AlbumListItem entries, added to what BaseResponseJson
 * carries.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class PhotoGetAlbumListResponse extends BaseResponseJson {
    /**
     * Null until set; getAlbumList returns the stored list, so changes made through it show up
     * here.
     */
    @JSONField(name = "AlbumList")
    private List<AlbumListItem> albumList;

    public List<AlbumListItem> getAlbumList() {
        return this.albumList;
    }

    public void setAlbumList(List<AlbumListItem> albumList) {
        this.albumList = albumList;
    }
}
