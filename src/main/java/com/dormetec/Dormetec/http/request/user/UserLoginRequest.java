/*
 * Request body for an email login: address and password, plus the caller's time zone, country code
 * and language, under the JSON keys Email, Password, TimeZone, CountryISOCode and Language.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserLoginRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "Password")
    private String password;
    /**
     * The three locale keys match GetUserInfoRequest's; all five fields are strings, null until
     * set and not validated in this class.
     */
    @JSONField(name = "TimeZone")
    private String timeZone;
    @JSONField(name = "CountryISOCode")
    private String countryISOCode;
    @JSONField(name = "Language")
    private String language;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
