/*
 * Holds the list of AiPixelItem entries on top of the BaseResponseJson fields.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class AiPixelGetListResponse extends BaseResponseJson {

    /**
     * fastjson maps this field to the key "FileList" rather than to the field name.
     */
    @JSONField(name = "FileList")
    private List<AiPixelItem> fileList;

    public List<AiPixelItem> getFileList() {
        return fileList;
    }

    public void setFileList(List<AiPixelItem> fileList) {
        this.fileList = fileList;
    }
}
