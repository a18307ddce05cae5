/*
 * Holds one entry of a comment's @-mention list, binding the AtUserId and AtNickName JSON keys to
 * fields through fastjson names.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

public class AtListItem {
    /**
     * The user id is a String here, unlike the int userId fields of the comment classes.
     */
    @JSONField(name = "AtUserId")
    private String atUserId;
    @JSONField(name = "AtNickName")
    private String atNickName;

    public String getAtNickName() {
        return atNickName;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public void setAtNickName(String atNickName) {
        this.atNickName = atNickName;
    }

    public void setAtUserId(String atUserId) {
        this.atUserId = atUserId;
    }
}
