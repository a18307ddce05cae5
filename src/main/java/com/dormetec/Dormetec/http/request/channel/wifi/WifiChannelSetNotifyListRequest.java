/*
 * Sends a whole notification list under NotifyList, using the nested WifiChannelNotifyItem type
 * from WifiChannelGetNotifyListResponse. Items read from that response can therefore be placed
 * straight into this request.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetNotifyListResponse;

import java.util.List;

public class WifiChannelSetNotifyListRequest extends BaseRequestJson {
    @JSONField(name = "NotifyList")
    private List<WifiChannelGetNotifyListResponse.WifiChannelNotifyItem> notifyList;

    public List<WifiChannelGetNotifyListResponse.WifiChannelNotifyItem> getNotifyList() {
        return this.notifyList;
    }

    public void setNotifyList(List<WifiChannelGetNotifyListResponse.WifiChannelNotifyItem> notifyList) {
        this.notifyList = notifyList;
    }
}
