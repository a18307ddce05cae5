package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

import java.util.List;

public class MyClockGetListResponse extends BaseResponseJson {
    /**
     * Has no initializer, so getClockList returns null until it is set.
     */
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;

    public List<ClockListItem> getClockList() {
        return clockList;
    }

    public void setClockList(List<ClockListItem> clockList) {
        this.clockList = clockList;
    }


}
