/*
 * Request body pairing a gallery id with a NewFileId string. Fastjson writes them under GalleryId
 * and NewFileId.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ReplaceGalleryV2Request extends BaseRequestJson {

    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * A null newFileId drops the key under fastjson's defaults, while galleryId is always sent.
     */
    @JSONField(name = "NewFileId")
    private String newFileId;

    public int getGalleryId() {
        return galleryId;
    }

    public String getNewFileId() {
        return newFileId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setNewFileId(String newFileId) {
        this.newFileId = newFileId;
    }
}
