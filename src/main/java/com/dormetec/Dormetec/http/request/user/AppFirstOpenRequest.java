/*
 * Sends a country ISO code and an int Android flag; fastjson reads the key from each annotation,
 * so renaming a field leaves the wire key unchanged.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AppFirstOpenRequest extends BaseRequestJson{

    @JSONField(name = "CountryISOCode")
    private String countryISOCode;

    @JSONField(name = "IsAndroid")
    private int isAndroid = 1;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public int getIsAndroid() {
        return isAndroid;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }
}
