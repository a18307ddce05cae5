/*
 * Request that sends a whole list of WifiChannelCustomTimeItem entries under TimeList in one call,
 * using the response-side item type as its element.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;

import java.util.List;

public class WifiChannelSetAllCustomTimeRequest extends BaseChannelRequest {
    /**
     * The setter keeps the caller's list reference without copying it, so changes made to that
     * list later show up in what gets serialized.
     */
    @JSONField(name = "TimeList")
    private List<WifiChannelCustomTimeItem> timeList;

    public List<WifiChannelCustomTimeItem> getTimeList() {
        return this.timeList;
    }

    public void setTimeList(List<WifiChannelCustomTimeItem> timeList) {
        this.timeList = timeList;
    }
}
