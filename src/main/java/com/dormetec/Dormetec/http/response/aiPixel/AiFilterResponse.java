/*
 * Reports whether submitted text contained sensitive words, and gives the filtered text, on top of
 * the BaseResponseJson fields.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AiFilterResponse extends BaseResponseJson {
    /**
     * Defaults to false, so a response that never sets it reads as containing no sensitive words.
     */
    private boolean containsSensitiveWords;

    private String filteredText;

    public String getFilteredText() {
        return filteredText;
    }

    public boolean isContainsSensitiveWords() {
        return containsSensitiveWords;
    }

    public void setContainsSensitiveWords(boolean containsSensitiveWords) {
        this.containsSensitiveWords = containsSensitiveWords;
    }

    public void setFilteredText(String filteredText) {
        this.filteredText = filteredText;
    }
}
