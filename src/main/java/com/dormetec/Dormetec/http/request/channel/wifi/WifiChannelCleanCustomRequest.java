/*
 * Channel request that adds a CustomPageIndex int to BaseChannelRequest's fields. The index starts
 * at 0 until setCustomPageIndex is called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelCleanCustomRequest extends BaseChannelRequest {

    @JSONField(name = "CustomPageIndex")
    private int customPageIndex;

    public int getCustomPageIndex() {
        return customPageIndex;
    }

    public void setCustomPageIndex(int customPageIndex) {
        this.customPageIndex = customPageIndex;
    }
}
