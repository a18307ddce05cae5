/*
 * Request body carrying a country ISO code and a language. Both are strings, which fastjson writes
 * under CountryISOCode and Language.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudForumTagRequest extends BaseRequestJson {

    /**
     * Not validated here. A null value drops the key under fastjson's default settings.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Language")
    private String language;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
