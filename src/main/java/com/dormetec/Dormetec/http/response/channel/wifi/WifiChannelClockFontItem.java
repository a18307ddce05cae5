/*
 * Font entry decoded by fastjson from the FontId and FontPixelImageId keys, and usable in
 * BaseLoadMoreAdapter lists through ItemIdProvider.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class WifiChannelClockFontItem implements BaseLoadMoreAdapter.ItemIdProvider {
    @JSONField(name = "FontId")
    private int fontId;
    @JSONField(name = "FontPixelImageId")
    private String fontPixelImageId;

    public int getFontId() {
        return fontId;
    }

    public String getFontPixelImageId() {
        return fontPixelImageId;
    }

    /**
     * Widens the int font id to a long item id, for example FontId 7 gives 7L, so two entries with
     * the same FontId report the same id.
     */
    @Override
    public long provideItemId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setFontPixelImageId(String fontPixelImageId) {
        this.fontPixelImageId = fontPixelImageId;
    }
}
