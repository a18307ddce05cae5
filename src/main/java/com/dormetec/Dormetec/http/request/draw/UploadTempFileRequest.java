/*
 * Sends one FileId string on a BaseRequestJson request; it stays null until setFileId is called.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UploadTempFileRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
