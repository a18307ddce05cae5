/*
 * Response body decoded by fastjson with a font id and the FontList of WifiChannelClockFontItem
 * entries.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetClockFontResponse extends BaseResponseJson {
    /**
     * This top-level FontId is separate from the FontId inside each list item, and nothing here
     * checks that it appears in the list.
     */
    @JSONField(name = "FontId")
    private int fontId;
    @JSONField(name = "FontList")
    private List<WifiChannelClockFontItem> fontList;

    public int getFontId() {
        return fontId;
    }

    public List<WifiChannelClockFontItem> getFontList() {
        return fontList;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setFontList(List<WifiChannelClockFontItem> fontList) {
        this.fontList = fontList;
    }
}
