/*
 * Request body for a comment list query, carrying StartNum and EndNum integers plus CountryISOCode
 * and Language strings. Fastjson serializes all of them under their annotated keys.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGetCommentListRequest extends BaseRequestJson {

    /**
     * The strings stay null until set, and fastjson's default behaviour then omits them from the
     * JSON.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * No check ties EndNum to StartNum, so the setters accept any pair, such as 20 and 0, exactly
     * as given.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private int startNum;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getEndNum() {
        return endNum;
    }

    public String getLanguage() {
        return language;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.countryISOCode = CountryISOCode;
    }

    public void setEndNum(int EndNum) {
        this.endNum = EndNum;
    }

    public void setLanguage(String Language) {
        this.language = Language;
    }

    public void setStartNum(int StartNum) {
        this.startNum = StartNum;
    }
}
