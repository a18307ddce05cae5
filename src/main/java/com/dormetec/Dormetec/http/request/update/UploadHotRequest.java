/*
 * Describes one uploaded file for the server: its classify value, file id, size and SHA-1 string,
 * serialised by fastjson under the keys named in the annotations.
 */
package com.dormetec.Dormetec.http.request.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UploadHotRequest extends BaseRequestJson {
    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "FileId")
    private String fileId;
    /**
     * Held as an int, so a size above Integer.MAX_VALUE bytes (about 2 GiB) cannot be represented.
     */
    @JSONField(name = "FileSize")
    private int fileSize;
    /**
     * Stored exactly as given; nothing here checks its length or hex format.
     */
    @JSONField(name = "Sha1")
    private String sha1;

    public int getClassify() {
        return this.classify;
    }

    public String getFileId() {
        return this.fileId;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getSha1() {
        return this.sha1;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }
}
