/*
 * Sends a single string under the key "UserNewSign", with the same field and key as
 * UserNewSignRequest.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SetUserNewSignRequest extends BaseRequestJson {
    /**
     * Null until setUserNewSign is called.
     */
    @JSONField(name = "UserNewSign")
    private String userNewSign;

    public String getUserNewSign() {
        return this.userNewSign;
    }

    public void setUserNewSign(String userNewSign) {
        this.userNewSign = userNewSign;
    }
}
