/*
 * Request body naming the buddy to remove by user id, sent as "BuddyUserId" alongside the
 * BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.chat;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class RemoveBuddyRequest extends BaseRequestJson {
    @JSONField(name = "BuddyUserId")
    private int buddyUserId;

    public int getBuddyUserId() {
        return this.buddyUserId;
    }

    public void setBuddyUserId(int buddyUserId) {
        this.buddyUserId = buddyUserId;
    }
}
