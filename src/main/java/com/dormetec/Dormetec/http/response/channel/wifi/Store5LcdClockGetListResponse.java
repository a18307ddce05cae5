/*
 * Response body with the same single ClockList field and element type as
 * My5LcdClockGetListResponse, decoded by fastjson; the list is null when the key is missing.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class Store5LcdClockGetListResponse extends BaseResponseJson {
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;

    public List<ClockListItem> getClockList() {
        return clockList;
    }

    public void setClockList(List<ClockListItem> clockList) {
        this.clockList = clockList;
    }
}
