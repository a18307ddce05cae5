package com.dormetec.Dormetec.http.response.aiPicture;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.aiPixel.AiPromptRequest;

/**
 * One picture of the AI picture list: the prompt it was made from, and its file.
 */
public class AiPictureItem extends AiPromptRequest {
    @JSONField(name = "AIFileId")
    private String aiFileId;
    @JSONField(name = "AiId")
    private int aiId;

    public String getAiFileId() {
        return aiFileId;
    }

    public int getAiId() {
        return aiId;
    }

    public void setAiFileId(String aiFileId) {
        this.aiFileId = aiFileId;
    }

    public void setAiId(int aiId) {
        this.aiId = aiId;
    }
}
