/*
 * Request body carrying one gallery id, which fastjson writes under the key GalleryId next to
 * whatever BaseRequestJson contributes.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AddDownloadsV2Request extends BaseRequestJson {

    @JSONField(name = "GalleryId")
    private int galleryId;

    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
