/*
 * Request carrying a list of integers under the JSON key "ClockList"; it sets no command string
 * itself.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class DeviceGetMyClockRequest extends BaseRequestJson {
    /**
     * Null until setClockList runs, which stores the caller's list reference.
     */
    @JSONField(name = "ClockList")
    private List<Integer> ClockList;

    public List<Integer> getClockList() {
        return ClockList;
    }

    public void setClockList(List<Integer> clockList) {
        ClockList = clockList;
    }
}
