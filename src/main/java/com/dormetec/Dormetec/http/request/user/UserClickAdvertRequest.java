/*
 * Carries an advert name and a country ISO code, written by fastjson under the keys AdvertName and
 * CountryISOCode.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserClickAdvertRequest extends BaseRequestJson{

    @JSONField(name = "AdvertName")
    private String advertName;

    /**
     * Uses the same key as AppFirstOpenRequest, so both requests send the country code as
     * CountryISOCode.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;

    public String getAdvertName() {
        return advertName;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }
}
