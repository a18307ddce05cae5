/*
 * Carries one gallery id under the JSON key GalleryId, on top of what BaseLoadMoreRequest
 * serializes.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class PlayListGetMyListRequest extends BaseLoadMoreRequest {

    /**
     * If this is never set, the int goes out as 0.
     */
    @JSONField(name = "GalleryId")
    private int galleryId;


    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
