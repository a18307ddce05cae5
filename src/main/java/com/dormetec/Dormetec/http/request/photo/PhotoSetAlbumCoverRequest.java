/*
 * Carries ClockId, FileId and PhotoId as fastjson JSON keys on top of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoSetAlbumCoverRequest extends BaseRequestJson {
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "PhotoId")
    private int photoId;

    public int getClockId() {
        return this.clockId;
    }

    public String getFileId() {
        return this.fileId;
    }

    public int getPhotoId() {
        return this.photoId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }
}
