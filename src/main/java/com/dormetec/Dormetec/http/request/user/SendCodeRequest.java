/*
 * Holds only the email address, sent as "Email"; setEmail returns this, so the request can be
 * built and passed on in one expression.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SendCodeRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;

    public String getEmail() {
        return this.email;
    }

    public SendCodeRequest setEmail(String email) {
        this.email = email;
        return this;
    }
}
