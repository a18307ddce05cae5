/*
 * Request body identifying a message to recall by BusChannel, MessageUID, SentTime and TargetId.
 * Fastjson writes each under its annotated PascalCase key.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageRecallMessageRequest extends BaseRequestJson {

    /**
     * String fields stay null until set, and fastjson's default settings omit them while null.
     */
    @JSONField(name = "BusChannel")
    private String busChannel;
    @JSONField(name = "MessageUID")
    private String messageUID;
    /**
     * This is a long, so values beyond the int range fit, and it is sent as 0 when never set.
     */
    @JSONField(name = "SentTime")
    private long sentTime;
    @JSONField(name = "TargetId")
    private String targetId;

    public String getBusChannel() {
        return busChannel;
    }

    public String getMessageUID() {
        return messageUID;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setBusChannel(String BusChannel) {
        this.busChannel = BusChannel;
    }

    public void setMessageUID(String MessageUID) {
        this.messageUID = MessageUID;
    }

    public void setSentTime(long SentTime) {
        this.sentTime = SentTime;
    }

    public void setTargetId(String TargetId) {
        this.targetId = TargetId;
    }
}
