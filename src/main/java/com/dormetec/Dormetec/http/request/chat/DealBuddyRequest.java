/*
 * Sends one Email string on a BaseRequestJson request; the setter stores it as given, with no
 * format check.
 */
package com.dormetec.Dormetec.http.request.chat;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DealBuddyRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
