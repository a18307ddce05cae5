/*
 * Pairs an email address with a numeric identify code for a server check, under the keys "Email"
 * and "IdentifyCode".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CheckIdentifyCodeRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "IdentifyCode")
    private int identifyCode;

    public String getEmail() {
        return this.email;
    }

    public int getIdentifyCode() {
        return this.identifyCode;
    }

    /**
     * Both setters return this, so a request can be filled in one chain, e.g. new
     * CheckIdentifyCodeRequest().setEmail(e).setIdentifyCode(123456).
     */
    public CheckIdentifyCodeRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public CheckIdentifyCodeRequest setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }
}
