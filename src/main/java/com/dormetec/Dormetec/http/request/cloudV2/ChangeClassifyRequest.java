/*
 * Request body pairing a gallery id with a Classify value. Both are ints, which fastjson writes
 * under the keys Classify and GalleryId.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChangeClassifyRequest extends BaseRequestJson {

    /**
     * Goes out as 0 when the setter is never called.
     */
    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "GalleryId")
    private int galleryId;

    public int getClassify() {
        return classify;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
