/*
 * One report in a message-group report list. It holds the report's id and type, the reporting user
 * and the reported user, and the reported message's text, image, video and pixel file references,
 * along with its UID, channel and send time. A fixed JSON key fills each field through @JSONField.
 * The class implements BaseLoadMoreAdapter.ItemIdProvider by returning reportId.
 */
package com.dormetec.Dormetec.http.response.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class MessageGroupReportListItem implements BaseLoadMoreAdapter.ItemIdProvider
{
    /**
     * reportId doubles as the id handed to BaseLoadMoreAdapter through provideItemId.
     */
    @JSONField(name = "ReportId")
    private int reportId;

    @JSONField(name = "ReportType")
    private int reportType;

    @JSONField(name = "ReportUserId")
    private int reportUserId;

    @JSONField(name = "BeReportNickName")
    private String beReportNickName;

    /**
     * The annotation string BeReportUesrId is the key matched against the JSON, and the field and
     * accessors repeat it as written, so changing the string changes which key fills this field.
     */
    @JSONField(name = "BeReportUesrId")
    private int beReportUesrId;

    @JSONField(name = "BeReportHeadId")
    private String beReportHeadId;

    /**
     * Stored as a long, unlike the int ids, and this class sets no unit for it.
     */
    @JSONField(name = "SentTime")
    private long sentTime;

    @JSONField(name = "TargetId")
    private String targetId;

    @JSONField(name = "ReportText")
    private String reportText;

    /**
     * The message fields are all strings that start null, and any of them absent from the JSON
     * stays null.
     */
    @JSONField(name = "MessageText")
    private String messageText;

    @JSONField(name = "MessageImageUrl")
    private String messageImageUrl;

    @JSONField(name = "MessageVideoUrl")
    private String messageVideoUrl;

    @JSONField(name = "MessagePixelFileId")
    private String messagePixelFileId;

    @JSONField(name = "MessageUID")
    private String messageUID;

    @JSONField(name = "BusChannel")
    private String busChannel;

    public String getBeReportHeadId() {
        return beReportHeadId;
    }

    public String getBeReportNickName() {
        return beReportNickName;
    }

    public int getBeReportUesrId() {
        return beReportUesrId;
    }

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

    public int getReportId() {
        return reportId;
    }

    public String getReportText() {
        return reportText;
    }

    public int getReportType() {
        return reportType;
    }

    public int getReportUserId() {
        return reportUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setBeReportHeadId(String beReportHeadId) {
        this.beReportHeadId = beReportHeadId;
    }

    public void setBeReportNickName(String beReportNickName) {
        this.beReportNickName = beReportNickName;
    }

    public void setBeReportUesrId(int beReportUesrId) {
        this.beReportUesrId = beReportUesrId;
    }

    public void setBusChannel(String busChannel) {
        this.busChannel = busChannel;
    }

    public void setMessageImageUrl(String messageImageUrl) {
        this.messageImageUrl = messageImageUrl;
    }

    public void setMessagePixelFileId(String messagePixelFileId) {
        this.messagePixelFileId = messagePixelFileId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageUID(String messageUID) {
        this.messageUID = messageUID;
    }

    public void setMessageVideoUrl(String messageVideoUrl) {
        this.messageVideoUrl = messageVideoUrl;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportText(String reportText) {
        this.reportText = reportText;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setReportUserId(int reportUserId) {
        this.reportUserId = reportUserId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns reportId widened to long, so report 7 yields 7L as its adapter item id.
     */
    @Override
    public long provideItemId() {
        return reportId;
    }
}
