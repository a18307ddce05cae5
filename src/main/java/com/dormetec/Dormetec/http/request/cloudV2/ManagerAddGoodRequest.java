/*
 * Request body pairing a gallery id with an AddGood int. Fastjson writes them under GalleryId and
 * AddGood.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerAddGoodRequest extends BaseRequestJson {

    /**
     * An int rather than a boolean, so the exact number set is sent, and 0 is sent when never set.
     */
    @JSONField(name = "AddGood")
    private int addGood;
    @JSONField(name = "GalleryId")
    private int galleryId;

    public int getAddGood() {
        return addGood;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setAddGood(int addGood) {
        this.addGood = addGood;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
