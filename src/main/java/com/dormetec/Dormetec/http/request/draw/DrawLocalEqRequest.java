/*
 * Request that names one file id under the FileId key and fixes its command at construction.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawLocalEqRequest extends BaseRequestJson {

    @JSONField(name = "FileId")
    private String fileId;

    /**
     * Because the command is set here, a caller only has to supply the file id before sending.
     */
    public DrawLocalEqRequest(){
        setCommand("Draw/LocalEq");
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
