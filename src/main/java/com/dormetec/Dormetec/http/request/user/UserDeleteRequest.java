/*
 * Request body carrying only a password under the JSON key Password; the string is carried exactly
 * as the caller sets it.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserDeleteRequest extends BaseRequestJson {
    @JSONField(name = "Password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
