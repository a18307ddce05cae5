/*
 * Request body identifying a message to recall by channel, message UID, send time and target id.
 * With no @JSONField annotations, fastjson's default naming takes the keys from the getters. This
 * gives busChannel, messageUID, sentTime and targetId in lower camel case.
 */
package com.dormetec.Dormetec.http.request.message;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGroupRecallMessageRequest extends BaseRequestJson {

    private String busChannel;
    private String messageUID;
    /**
     * This is a long, so it goes out as 0 when never set.
     */
    private long sentTime;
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

    public void setBusChannel(String busChannel) {
        this.busChannel = busChannel;
    }

    public void setMessageUID(String messageUID) {
        this.messageUID = messageUID;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
