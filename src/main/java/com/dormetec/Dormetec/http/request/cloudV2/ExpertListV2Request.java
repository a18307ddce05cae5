/*
 * Adds FileType, Language and RefreshIndex to the paging keys of BaseLoadMoreRequest; the ints
 * hold 0 and Language stays null until their setters run.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class ExpertListV2Request extends BaseLoadMoreRequest {
    @JSONField(name = "FileType")
    private int fileType;
    @JSONField(name = "Language")
    private String language;
    /**
     * RefreshIndex is a key of its own, separate from the paging keys of the base class, and is
     * passed on as set.
     */
    @JSONField(name = "RefreshIndex")
    private int refreshIndex;

    public int getFileType() {
        return fileType;
    }

    public String getLanguage() {
        return language;
    }

    public int getRefreshIndex() {
        return refreshIndex;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRefreshIndex(int refreshIndex) {
        this.refreshIndex = refreshIndex;
    }
}
