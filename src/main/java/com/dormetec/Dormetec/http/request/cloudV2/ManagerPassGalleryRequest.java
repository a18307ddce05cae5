/*
 * Request body naming a gallery with a Pass value and a Classify value. All are ints, which
 * fastjson writes under capitalised keys.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerPassGalleryRequest extends BaseRequestJson {

    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * Pass and Classify are always written, each as 0 when unset, so a caller must set every value
     * it means to send.
     */
    @JSONField(name = "Pass")
    private int pass;

    public int getClassify() {
        return classify;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public int getPass() {
        return pass;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }
}
