/*
 * Holds the country code and language string sent with this request, mapped to the JSON keys
 * CountryISOCode and Langue. Both are null until their setters run and are passed on without
 * checks.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverGetThemeRequest extends BaseRequestJson {
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Langue")
    private String langue;

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    public String getLangue() {
        return this.langue;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
