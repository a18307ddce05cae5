/*
 * Request body with six fields added to BaseRequestJson. It does not extend BaseChannelRequest, so
 * Language starts as null instead of being filled from the app, and the caller must set it when
 * one is needed. All five ints start at 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelCommentListRequest extends BaseRequestJson {
    @JSONField(name="ClockId")
    private int clockId;
    /**
     * EndNum and StartNum are independent ints; nothing in this class orders them or checks that
     * one precedes the other.
     */
    @JSONField(name="EndNum")
    private int endNum;
    @JSONField(name="Language")
    private String language;
    @JSONField(name="MessageId")
    private int messageId;
    @JSONField(name="StartNum")
    private int startNum;
    /**
     * Type is a plain int with no defined set of values here, and stays 0 if never set.
     */
    @JSONField(name="Type")
    private int type;

    public int getClockId() {
        return clockId;
    }

    public int getEndNum() {
        return endNum;
    }

    public String getLanguage() {
        return language;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getType() {
        return type;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
