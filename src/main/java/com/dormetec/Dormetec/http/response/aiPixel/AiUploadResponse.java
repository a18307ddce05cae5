/*
 * Carries a single file id string beside the base response fields, and it stays null until
 * setAIFileId is called.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AiUploadResponse extends BaseResponseJson {
    private String AIFileId;

    public String getAIFileId() {
        return AIFileId;
    }

    public void setAIFileId(String AIFileId) {
        this.AIFileId = AIFileId;
    }
}
