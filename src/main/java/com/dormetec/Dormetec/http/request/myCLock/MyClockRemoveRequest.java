/*
 * Request carrying one int under the JSON key "ClockId"; it has the same shape as the add request
 * but is a separate type.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MyClockRemoveRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int ClockId;


    public int getClockId() {
        return ClockId;
    }


    public void setClockId(int clockId) {
        ClockId = clockId;
    }
}
