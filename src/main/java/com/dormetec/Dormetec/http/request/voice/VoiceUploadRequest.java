/*
 * Carries the fields of a voice upload request: an attachment id plus two ints, Length and
 * RecordTime, each bound to its JSON key by @JSONField, on top of whatever BaseRequestJson
 * supplies.
 */
package com.dormetec.Dormetec.http.request.voice;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VoiceUploadRequest extends BaseRequestJson {
    /**
     * The JSON key names are fixed by these annotations, so renaming a Java field does not change
     * the key it maps to.
     */
    @JSONField(name = "AttachmentId")
    private String attachmentId;
    @JSONField(name = "Length")
    private int length;
    @JSONField(name = "RecordTime")
    private int recordTime;

    public String getAttachmentId() {
        return this.attachmentId;
    }

    public int getLength() {
        return this.length;
    }

    public int getRecordTime() {
        return this.recordTime;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
