/*
 * Wraps one int clock identifier, written to JSON under the key ClockId; it reads as zero if
 * setClockId is never called.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceCloseClockTimerRequest extends BaseRequestJson {
    @JSONField(name = "ClockId")
    private int clockId;

    public int getClockId() {
        return this.clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }
}
