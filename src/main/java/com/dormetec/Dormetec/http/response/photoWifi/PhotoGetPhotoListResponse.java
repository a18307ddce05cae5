/*
 * Response body reading the PhotoList key into a list of this package's PhotoListItem; the list is
 * null when the key is absent, so check before iterating.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class PhotoGetPhotoListResponse extends BaseResponseJson {
    @JSONField(name = "PhotoList")
    private List<PhotoListItem> photoList;

    public List<PhotoListItem> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoListItem> photoList) {
        this.photoList = photoList;
    }
}
