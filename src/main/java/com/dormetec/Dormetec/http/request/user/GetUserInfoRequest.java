/*
 * Request body sending three locale strings, country code, language and time zone, under the JSON
 * keys CountryISOCode, Language and TimeZone.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetUserInfoRequest extends BaseRequestJson {
    /**
     * UserLoginRequest carries the same three keys; the strings are passed through without
     * checking their format, and any left unset stays null.
     */
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "TimeZone")
    private String timeZone;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
