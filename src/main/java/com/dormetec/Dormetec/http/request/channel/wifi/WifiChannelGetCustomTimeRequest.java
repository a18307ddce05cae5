/*
 * Carries only CustomPageIndex on BaseRequestJson. Unlike the channel custom requests, it lacks
 * BaseChannelRequest's clock, LCD and language fields.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelGetCustomTimeRequest extends BaseRequestJson {

    @JSONField(name="CustomPageIndex")
    private int customPageIndex;

    public int getCustomPageIndex() {
        return customPageIndex;
    }

    public void setCustomPageIndex(int customPageIndex) {
        this.customPageIndex = customPageIndex;
    }
}
