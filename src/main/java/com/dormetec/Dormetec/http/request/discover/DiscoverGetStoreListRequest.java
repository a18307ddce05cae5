/*
 * Carries two locale strings and an int type selector, keyed CountryISOCode, Langue and Type in
 * the JSON body.
 */
package com.dormetec.Dormetec.http.request.discover;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverGetStoreListRequest extends BaseRequestJson {
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Langue")
    private String langue;
    /**
     * Unlike the other discover requests here, this one adds a Type int. It is zero until setType
     * is called, and any int passes through.
     */
    @JSONField(name = "Type")
    private int type;

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    public String getLangue() {
        return this.langue;
    }

    public int getType() {
        return this.type;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
