/*
 * Request carrying one int under the JSON key "ClockId", which is 0 until setClockId is called; no
 * command is set here.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MyClockAddRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int ClockId;


    public int getClockId() {
        return ClockId;
    }

    public void setClockId(int clockId) {
        ClockId = clockId;
    }

}
