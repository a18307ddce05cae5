/*
 * Request body combining a country ISO code, a language, a ForumType and a ForumId. Fastjson
 * writes each of them under its annotated key.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetForumUrlRequest extends BaseRequestJson {

    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * An int selector with no range check here, sent as 0 when never set.
     */
    @JSONField(name = "ForumType")
    private int forumType;
    @JSONField(name = "Language")
    private String language;
    /** The forum asked for, with ForumType GetForumUrlTypeForumId. */
    @JSONField(name = "ForumId")
    private int forumId;

    /**
     * Because forumId is a primitive, it is always written, as 0 when unset, whatever ForumType
     * holds.
     */
    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getForumType() {
        return forumType;
    }

    public String getLanguage() {
        return language;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setForumType(int forumType) {
        this.forumType = forumType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
