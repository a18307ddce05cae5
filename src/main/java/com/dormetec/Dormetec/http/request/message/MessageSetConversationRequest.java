/*
 * Request body carrying a message string, a long SendTime and an int TargetUserId, serialized by
 * fastjson under those annotated keys.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageSetConversationRequest extends BaseRequestJson {

    /**
     * This is null until set, which drops the Message key under fastjson defaults.
     */
    @JSONField(name = "Message")
    private String message;
    /**
     * It is stored as a long with no check, and an unset value goes out as 0.
     */
    @JSONField(name = "SendTime")
    private long sendTime;
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public String getMessage() {
        return message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setMessage(String Message) {
        this.message = Message;
    }

    public void setSendTime(long SendTime) {
        this.sendTime = SendTime;
    }

    public void setTargetUserId(int TargetUserId) {
        this.targetUserId = TargetUserId;
    }
}
