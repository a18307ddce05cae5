/*
 * Request body with one file id string under the JSON key FileId, the same key
 * UserSetUserHeadRequest uses.
 */
package com.dormetec.Dormetec.http.request.voice;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VoiceSetPixelRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
