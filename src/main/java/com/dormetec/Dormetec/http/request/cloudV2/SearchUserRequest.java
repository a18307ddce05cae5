/*
 * Request body for a keyword search bounded by StartNum and EndNum, with Language and an int
 * Version also sent. Fastjson writes each field under its annotated capitalised key.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SearchUserRequest extends BaseRequestJson {

    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * No trimming or empty check happens here. A null value omits the Keywords key under
     * fastjson's defaults, as it does for Language.
     */
    @JSONField(name = "Keywords")
    private String keywords;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private int startNum;
    /**
     * Sent as 0 when never set, like the startNum and endNum bounds.
     */
    @JSONField(name = "Version")
    private int version;

    public int getEndNum() {
        return endNum;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLanguage() {
        return language;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getVersion() {
        return version;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
