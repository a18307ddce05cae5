/*
 * Channel request that adds a CustomPageIndex to BaseChannelRequest's fields. This index is
 * separate from the inherited PageIndex and starts at 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelGetCustomListRequest extends BaseChannelRequest {

    @JSONField(name="CustomPageIndex")
    private int customPageIndex;

    public int getCustomPageIndex() {
        return customPageIndex;
    }

    public void setCustomPageIndex(int customPageIndex) {
        this.customPageIndex = customPageIndex;
    }
}
