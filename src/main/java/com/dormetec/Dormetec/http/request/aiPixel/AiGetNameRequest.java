/*
 * Carries one prompt id, sent under the key "promptId", which unlike the other request keys in
 * these classes is lower camel case.
 */
package com.dormetec.Dormetec.http.request.aiPixel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AiGetNameRequest extends BaseRequestJson{
    @JSONField(name = "promptId")
    private String promptId;

    public String getPromptId() {
        return promptId;
    }

    public void setPromptId(String promptId) {
        this.promptId = promptId;
    }
}
