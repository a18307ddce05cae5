/*
 * Request body naming one file to delete by its string "FileId".
 */
package com.dormetec.Dormetec.http.request.cloudOld;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeleteFileRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;

    public String getFileId() {
        return this.fileId;
    }

    /**
     * Returns this, so a request can be built in one expression, e.g. new
     * DeleteFileRequest().setFileId(id).
     */
    public DeleteFileRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }
}
