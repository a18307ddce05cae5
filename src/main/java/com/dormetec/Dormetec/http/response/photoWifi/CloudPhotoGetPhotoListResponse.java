/*
 * Wraps the PhotoList array of a reply as a list of CloudPhotoItem, added to what BaseResponseJson
 * carries.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class CloudPhotoGetPhotoListResponse extends BaseResponseJson {
    /**
     * Stays null until set; the getter hands out the stored list itself, not a copy.
     */
    @JSONField(name = "PhotoList")
    private List<CloudPhotoItem> photoList;

    public List<CloudPhotoItem> getPhotoList() {
        return this.photoList;
    }

    public void setPhotoList(List<CloudPhotoItem> photoList) {
        this.photoList = photoList;
    }
}
