/*
 * Carries the single id sent as "AiId" in a delete request; if setAiId is never called, the int
 * default 0 is sent.
 */
package com.dormetec.Dormetec.http.request.aiPixel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 删除用户ai像素
 */
public class AiPixelDeleteRequest extends BaseRequestJson {
    @JSONField(name = "AiId")
    private int aiId;

    public int getAiId() {
        return aiId;
    }

    public void setAiId(int aiId) {
        this.aiId = aiId;
    }
}
