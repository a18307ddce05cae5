/*
 * Request body describing one file by id, MD5 string, name, size and type; every setter returns
 * this, so all five values can be set in one chained expression.
 */
package com.dormetec.Dormetec.http.request.cloudOld;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FileRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;
    /**
     * Holds the digest string exactly as the caller gives it; nothing here computes or checks it.
     */
    @JSONField(name = "FileMD5")
    private String fileMD5;
    @JSONField(name = "FileName")
    private String fileName;
    /**
     * An int, so it tops out at Integer.MAX_VALUE, 2147483647; larger sizes cannot be stored here.
     */
    @JSONField(name = "FileSize")
    private int fileSize;
    @JSONField(name = "FileType")
    private int fileType;

    public String getFileId() {
        return this.fileId;
    }

    public String getFileMD5() {
        return this.fileMD5;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public int getFileType() {
        return this.fileType;
    }

    public FileRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public FileRequest setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
        return this;
    }

    public FileRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public FileRequest setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public FileRequest setFileType(int fileType) {
        this.fileType = fileType;
        return this;
    }
}
