/*
 * Request body for reporting one message. It names the message by UID, send time, target id,
 * channel and target user id. It can also carry the message's text, image URL, video URL and pixel
 * file id, along with a report type and report text. Fastjson writes each field under its
 * annotated key.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGroupReportRequest extends BaseRequestJson {

    /**
     * Only sentTime has no initializer, but as a long it still defaults to 0.
     */
    @JSONField(name = "SentTime")
    private long sentTime;
    /**
     * String fields start as empty strings, so an unset one is written as "" rather than dropped
     * as a null would be under fastjson's defaults. Passing null to a setter brings the omission
     * back.
     */
    @JSONField(name = "MessageImageUrl")
    private String messageImageUrl = "";
    @JSONField(name = "MessagePixelFileId")
    private String messagePixelFileId = "";
    @JSONField(name = "ReportText")
    private String reportText = "";
    @JSONField(name = "MessageText")
    private String messageText = "";
    @JSONField(name = "MessageVideoUrl")
    private String messageVideoUrl = "";
    /**
     * The explicit 0 equals the int default, so removing it would change nothing.
     */
    @JSONField(name = "TargetUserId")
    private int targetUserId = 0;
    @JSONField(name = "MessageUID")
    private String messageUID = "";
    @JSONField(name = "TargetId")
    private String targetId = "";
    @JSONField(name = "BusChannel")
    private String busChannel = "";
    @JSONField(name = "ReportType")
    private int reportType = 0;

    public String getBusChannel() {
        return busChannel;
    }

    public String getMessageImageUrl() {
        return messageImageUrl;
    }

    public String getMessagePixelFileId() {
        return messagePixelFileId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUID() {
        return messageUID;
    }

    public String getMessageVideoUrl() {
        return messageVideoUrl;
    }

    public String getReportText() {
        return reportText;
    }

    public int getReportType() {
        return reportType;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    /**
     * Setters store whatever they receive, with no length or format checks on the URLs, ids or
     * text.
     */
    public void setBusChannel(String BusChannel) {
        this.busChannel = BusChannel;
    }

    public void setMessageImageUrl(String MessageImageUrl) {
        this.messageImageUrl = MessageImageUrl;
    }

    public void setMessagePixelFileId(String MessagePixelFileId) {
        this.messagePixelFileId = MessagePixelFileId;
    }

    public void setMessageText(String MessageText) {
        this.messageText = MessageText;
    }

    public void setMessageUID(String MessageUID) {
        this.messageUID = MessageUID;
    }

    public void setMessageVideoUrl(String MessageVideoUrl) {
        this.messageVideoUrl = MessageVideoUrl;
    }

    public void setReportText(String ReportText) {
        this.reportText = ReportText;
    }

    public void setReportType(int ReportType) {
        this.reportType = ReportType;
    }

    public void setSentTime(long SentTime) {
        this.sentTime = SentTime;
    }

    public void setTargetId(String TargetId) {
        this.targetId = TargetId;
    }

    public void setTargetUserId(int TargetUserId) {
        this.targetUserId = TargetUserId;
    }
}
