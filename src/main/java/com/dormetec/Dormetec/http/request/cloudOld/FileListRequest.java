/*
 * Request body for listing files, filtered by category, file type and size and bounded by a start
 * and an end number; every setter returns this for chaining except setFileType.
 */
package com.dormetec.Dormetec.http.request.cloudOld;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FileListRequest extends BaseRequestJson {
    @JSONField(name = "Category")
    private int category;
    /**
     * Both bounds are sent as given: nothing checks that startNum is at most endNum or fills in
     * defaults, so unset bounds go out as 0.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "FileSize")
    private int fileSize;
    @JSONField(name = "FileType")
    private int fileType;
    @JSONField(name = "StartNum")
    private int startNum;

    public int getCategory() {
        return this.category;
    }

    public int getEndNum() {
        return this.endNum;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public FileListRequest setCategory(int category) {
        this.category = category;
        return this;
    }

    public FileListRequest setEndNum(int endNum) {
        this.endNum = endNum;
        return this;
    }

    public FileListRequest setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Returns void, so it must come last in a chain: new
     * FileListRequest().setCategory(1).setFileType(2) works, but nothing can follow it.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public FileListRequest setStartNum(int startNum) {
        this.startNum = startNum;
        return this;
    }

    /**
     * Prints category, startNum and endNum first, an order that differs from the field
     * declarations.
     */
    @Override
    public String toString() {
        return "FileListRequest{category=" + this.category + ", startNum=" + this.startNum + ", endNum=" + this.endNum + ", fileSize=" + this.fileSize + ", fileType=" + this.fileType + '}';
    }
}
