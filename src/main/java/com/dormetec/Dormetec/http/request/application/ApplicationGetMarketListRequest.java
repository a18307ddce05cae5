/*
 * Holds the four JSON body fields ClassifyValue, EndNum, Language and StartNum, each mapped by its
 * @JSONField name rather than its Java name, on top of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationGetMarketListRequest extends BaseRequestJson {
    @JSONField(name = "ClassifyValue")
    private int classifyValue;
    /**
     * StartNum and EndNum go out exactly as set, and nothing here checks their order or sign; both
     * default to 0, which gives an empty 0 to 0 window unless they are set.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * Language stays null until set, and fastjson leaves null fields out by default, so the key is
     * then missing from the body.
     */
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private int startNum;

    public int getClassifyValue() {
        return this.classifyValue;
    }

    public int getEndNum() {
        return this.endNum;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public void setClassifyValue(int classifyValue) {
        this.classifyValue = classifyValue;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
