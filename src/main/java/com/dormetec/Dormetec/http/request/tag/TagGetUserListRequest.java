/*
 * Asks for users tied to a tag. StartNum and EndNum bound the range, and Language is passed
 * through as a plain string; fastjson writes each field under its capitalized JSON key.
 */
package com.dormetec.Dormetec.http.request.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TagGetUserListRequest extends BaseRequestJson {
    /**
     * Nothing checks that endNum is at least startNum. Both default to 0, so a caller should set
     * both before sending.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private int startNum;
    @JSONField(name = "TagName")
    private String tagName;

    public int getEndNum() {
        return this.endNum;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    /**
     * The setters store values unchanged, so an empty or null language or tag name is sent as
     * given.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
