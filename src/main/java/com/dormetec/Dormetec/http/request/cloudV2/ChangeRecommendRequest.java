/*
 * Request body with two gallery ids, the current one and a new one, plus an int Type. Fastjson
 * writes each under its annotated capitalised key.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChangeRecommendRequest extends BaseRequestJson {

    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * Independent of galleryId, and nothing checks that the two differ. An unset value is sent as
     * 0, not left out.
     */
    @JSONField(name = "NewGalleryId")
    private int newGalleryId;
    @JSONField(name = "Type")
    private int type;

    public int getGalleryId() {
        return galleryId;
    }

    public int getNewGalleryId() {
        return newGalleryId;
    }

    public int getType() {
        return type;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setNewGalleryId(int newGalleryId) {
        this.newGalleryId = newGalleryId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
