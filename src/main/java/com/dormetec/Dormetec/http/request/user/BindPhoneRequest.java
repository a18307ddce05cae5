/*
 * Request body carrying a phone number, a code and a password under the JSON keys Phone, Code and
 * Password.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class BindPhoneRequest extends BaseRequestJson {
    /**
     * All three are strings, so a phone number keeps any leading zeros or plus sign the caller
     * puts in; none is validated here.
     */
    @JSONField(name = "Phone")
    private String phone;
    @JSONField(name = "Code")
    private String code;
    @JSONField(name = "Password")
    private String password;

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
