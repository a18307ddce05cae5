/*
 * Response body for a clock list request, filled by fastjson from the ClockList key into
 * clockList, which stays null when that key is absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class My5LcdClockGetListResponse extends BaseResponseJson {
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;

    public List<ClockListItem> getClockList() {
        return clockList;
    }

    public void setClockList(List<ClockListItem> clockList) {
        this.clockList = clockList;
    }
}
