/*
 * Adds a file id and a numeric id, each bound to a fastjson key, to the fields inherited from
 * AiPromptRequest. It hands the numeric id to BaseLoadMoreAdapter as the item id.
 */
package com.dormetec.Dormetec.http.response.aiPixel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.aiPixel.AiPromptRequest;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class AiPixelItem extends AiPromptRequest implements BaseLoadMoreAdapter.ItemIdProvider {
    /**
     * Two items are equal when aiId matches and aiFileId is either null in both or equal.
     * Inherited fields are not compared, and instanceof lets subclasses match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AiPixelItem)) return false;
        AiPixelItem other = (AiPixelItem) obj;
        return this.aiId == other.aiId&&(this.aiFileId == null ? other.aiFileId == null : this.aiFileId.equals(other.aiFileId));
    }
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

    /**
     * The int aiId widens to long with its value unchanged, so 42 becomes 42L.
     */
    @Override
    public long provideItemId() {
        return aiId;
    }

    public void setAiFileId(String aiFileId) {
        this.aiFileId = aiFileId;
    }

    public void setAiId(int aiId) {
        this.aiId = aiId;
    }
}
