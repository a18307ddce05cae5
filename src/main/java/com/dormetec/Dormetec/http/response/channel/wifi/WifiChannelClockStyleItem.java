/*
 * Style entry decoded by fastjson from the StyleId, StyleName and StylePixelImageId keys, and
 * exposed to BaseLoadMoreAdapter through its item id.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class WifiChannelClockStyleItem implements BaseLoadMoreAdapter.ItemIdProvider {
    @JSONField(name = "StyleId")
    private int styleId;
    @JSONField(name = "StyleName")
    private String styleName;
    @JSONField(name = "StylePixelImageId")
    private String stylePixelImageId;

    public int getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getStylePixelImageId() {
        return stylePixelImageId;
    }

    /**
     * The item id is the style id widened to a long, for example StyleId 12 gives 12L; the name
     * and image id play no part, so entries sharing a StyleId share an id.
     */
    @Override
    public long provideItemId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setStylePixelImageId(String stylePixelImageId) {
        this.stylePixelImageId = stylePixelImageId;
    }
}
