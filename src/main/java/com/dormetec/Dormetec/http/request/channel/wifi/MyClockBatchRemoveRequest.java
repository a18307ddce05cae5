/*
 * Request body that holds a list of clock ids under ClockList. The setter stores the caller's list
 * reference, so later changes to that list show up in this request.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class MyClockBatchRemoveRequest extends BaseRequestJson {


    @JSONField(name="ClockList")
    private List<Integer> clockList;

    public List<Integer> getClockList() {
        return clockList;
    }

    public void setClockList(List<Integer> clockList) {
        this.clockList = clockList;
    }
}
