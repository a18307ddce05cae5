/*
 * Request body pairing a single GalleryId with a Pass value, serialized by fastjson under those
 * annotated keys.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerPassReportRequest extends BaseRequestJson {

    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * Any int is stored as given, and an unset value means 0.
     */
    @JSONField(name = "Pass")
    private int pass;

    public int getGalleryId() {
        return galleryId;
    }

    public int getPass() {
        return pass;
    }

    public void setGalleryId(int GalleryId) {
        this.galleryId = GalleryId;
    }

    public void setPass(int Pass) {
        this.pass = Pass;
    }
}
