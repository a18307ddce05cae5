/*
 * Response body whose FileList key is read into a list of AiPictureItem; if the key is missing the
 * list stays null, so check before iterating.
 */
package com.dormetec.Dormetec.http.response.aiPicture;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class AiPictureGetListResponse extends BaseResponseJson {
    @JSONField(name = "FileList")
    private List<AiPictureItem> fileList;

    public List<AiPictureItem> getFileList() {
        return fileList;
    }

    public void setFileList(List<AiPictureItem> fileList) {
        this.fileList = fileList;
    }
}
