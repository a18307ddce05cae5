/*
 * Request that posts a country ISO code string under the CountryISOCode key.
 */
package com.dormetec.Dormetec.http.request.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PostCountryISOCodeRequest extends BaseRequestJson {
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    /**
     * The code is stored as given, with no format check, and stays null until set.
     */
    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }
}
