/*
 * Carries a country code and a language string, written to JSON as CountryISOCode and Langue; only
 * the annotation strings, not the Java field names, shape the output.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverGetAlbumListRequest extends BaseRequestJson {
    /**
     * No format is checked, and an unset code stays null.
     */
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
