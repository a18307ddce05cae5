/*
 * Request body whose only own field is the CountryISOCode string, serialized by fastjson under
 * that key. When it is null, the default settings leave the key out.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGetCustomInfoRequest extends BaseRequestJson {

    @JSONField(name = "CountryISOCode")
    private String countryISOCode;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.countryISOCode = CountryISOCode;
    }
}
