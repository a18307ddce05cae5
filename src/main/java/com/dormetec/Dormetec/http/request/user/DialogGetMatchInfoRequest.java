/*
 * Carries a country ISO code, an index and a language for a dialog match query, which fastjson
 * writes under "CountryISOCode", "Index" and "Language".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DialogGetMatchInfoRequest extends BaseRequestJson {
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    /**
     * An int that starts at 0; nothing here bounds it, so any value passed to setIndex is sent
     * unchanged.
     */
    @JSONField(name = "Index")
    private int index;
    @JSONField(name = "Language")
    private String language;

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
