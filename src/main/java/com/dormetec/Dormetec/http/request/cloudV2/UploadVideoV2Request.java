/*
 * Request body carrying a FileId and an ImageFileId, both strings, which fastjson writes in
 * addition to the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UploadVideoV2Request extends BaseRequestJson {

    @JSONField(name = "FileId")
    private String fileId;
    /**
     * Initialised to an empty string, so unlike fileId, whose null is omitted, the ImageFileId key
     * is present even when the setter is never called.
     */
    @JSONField(name = "ImageFileId")
    private String imageFileId = "";

    public String getFileId() {
        return this.fileId;
    }

    public String getImageFileId() {
        return this.imageFileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }
}
