/*
 * Sends one string under the key "UserNewSign", the same field and key as SetUserNewSignRequest.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserNewSignRequest extends BaseRequestJson {
    /**
     * Null until setUserNewSign assigns it.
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
