/*
 * Pairs a Letter string with a TargetUserId on one BaseRequestJson request; the target is 0 and
 * the text null until set, and neither is checked here.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SendLetterV2Request extends BaseRequestJson {
    @JSONField(name = "TargetUserId")
    private int targetUserId;
    @JSONField(name = "Letter")
    private String letter;

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getLetter() {
        return letter;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
