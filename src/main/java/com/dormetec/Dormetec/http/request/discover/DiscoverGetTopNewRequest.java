/*
 * Carries a country code and a language string under the JSON keys CountryISOCode and Langue, the
 * same shape as the other discover requests; setters store values unchanged and leave null as is.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverGetTopNewRequest extends BaseRequestJson {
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
