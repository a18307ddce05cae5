/*
 * Request body holding one attachment id under the JSON key AttachmentId; it is a string, like the
 * VoiceAttachmentId values in VoiceGetListResponse.
 */
package com.dormetec.Dormetec.http.request.voice;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VoiceMarkedRequest extends BaseRequestJson {
    @JSONField(name = "AttachmentId")
    private String attachmentId;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
}
