/*
 * Request body carrying a single gallery id, which fastjson writes under GalleryId in addition to
 * the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeleteGalleryV2Request extends BaseRequestJson {

    @JSONField(name = "GalleryId")
    private int galleryId;

    public int getGalleryId() {
        return this.galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
