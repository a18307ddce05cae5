/*
 * Request body pairing an email address with a password, sent under the JSON keys Email and
 * Password.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class BindEmailRequest extends BaseRequestJson {
    /**
     * Both strings are carried exactly as set; this class checks neither.
     */
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "Password")
    private String password;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
