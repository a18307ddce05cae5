/*
 * Adds GalleryId and Language to the paging keys of BaseLoadMoreRequest; galleryId holds 0 and
 * language stays null until set.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class GetCommentListV2Request extends BaseLoadMoreRequest {
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "Language")
    private String language;

    public int getGalleryId() {
        return galleryId;
    }

    public String getLanguage() {
        return language;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
