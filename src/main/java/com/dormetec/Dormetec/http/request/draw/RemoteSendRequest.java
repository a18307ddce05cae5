/*
 * Pairs a FileId string with a FileType integer on a BaseRequestJson request, the same two keys
 * GalleryUploadRequestV2 uses; the id stays null and the type 0 until set.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class RemoteSendRequest extends BaseRequestJson {
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "FileType")
    private int fileType;

    public String getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
