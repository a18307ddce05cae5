/*
 * Wraps a data object that carries one prompt id string, on top of the BaseResponseJson fields.
 * getData returns null until setData is called.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AiPromptResponse extends BaseResponseJson {
    private AiPromptData data;

    public AiPromptData getData() {
        return data;
    }

    public void setData(AiPromptData data) {
        this.data = data;
    }

    /**
     * Nested holder that places the prompt id one level below the top-level response.
     */
    public static class AiPromptData {
        private String promptId;

        public String getPromptId() {
            return promptId;
        }

        public void setPromptId(String promptId) {
            this.promptId = promptId;
        }
    }
}
