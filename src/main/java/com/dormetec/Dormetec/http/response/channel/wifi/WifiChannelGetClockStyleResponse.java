/*
 * Response body decoded by fastjson with the current style id, that style's pixel image id, and
 * the StyleList of WifiChannelClockStyleItem entries.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetClockStyleResponse extends BaseResponseJson {
    /**
     * CurStyleId and CurStylePixelImageId arrive under their own keys, and nothing here checks
     * that they match an entry in styleList.
     */
    @JSONField(name = "CurStyleId")
    private int curStyleId;
    @JSONField(name = "CurStylePixelImageId")
    private String curStylePixelImageId;
    /**
     * Null when StyleList is absent, so callers that iterate it must check for null first.
     */
    @JSONField(name = "StyleList")
    private List<WifiChannelClockStyleItem> styleList;

    public int getCurStyleId() {
        return curStyleId;
    }

    public String getCurStylePixelImageId() {
        return curStylePixelImageId;
    }

    public List<WifiChannelClockStyleItem> getStyleList() {
        return styleList;
    }

    public void setCurStyleId(int curStyleId) {
        this.curStyleId = curStyleId;
    }

    public void setCurStylePixelImageId(String curStylePixelImageId) {
        this.curStylePixelImageId = curStylePixelImageId;
    }

    public void setStyleList(List<WifiChannelClockStyleItem> styleList) {
        this.styleList = styleList;
    }
}
