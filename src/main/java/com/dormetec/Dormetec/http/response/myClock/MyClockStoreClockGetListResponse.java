package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

import java.util.List;

public class MyClockStoreClockGetListResponse extends BaseResponseJson {
    /**
     * Entries are ClockListItem, not MyClockStoreClockGetListItem from this package.
     */
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;

    public List<ClockListItem> getClockList() {
        return this.clockList;
    }

    public void setClockList(List<ClockListItem> clockList) {
        this.clockList = clockList;
    }
}
