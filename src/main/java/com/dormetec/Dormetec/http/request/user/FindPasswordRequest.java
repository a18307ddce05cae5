/*
 * Holds an email, a numeric identify code and the new password for a password reset, under the
 * keys "Email", "IdentifyCode" and "NewPassword".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FindPasswordRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "IdentifyCode")
    private int identifyCode;
    @JSONField(name = "NewPassword")
    private String newPassword;


    public String getEmail() {
        return this.email;
    }

    public int getIdentifyCode() {
        return this.identifyCode;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    /**
     * Returns void, unlike the other two setters, which return this. A chain therefore has to
     * start after setEmail, e.g. r.setEmail(e); r.setIdentifyCode(c).setNewPassword(p).
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public FindPasswordRequest setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }

    public FindPasswordRequest setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
