/*
 * Request body that adds one file, given by its string "FileId", to downloads.
 */
package com.dormetec.Dormetec.http.request.cloudOld;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AddDownloadsRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;

    public String getFileId() {
        return this.fileId;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AddDownloadsRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }
}
