/*
 * Request body holding the current and the new password under the JSON keys OldPassword and
 * NewPassword.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChangPasswordRequest extends BaseRequestJson {
    /**
     * The two are set independently; nothing here compares them or checks that either is non-null.
     */
    @JSONField(name = "OldPassword")
    private String oldPassword;
    @JSONField(name = "NewPassword")
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
