/*
 * Carries a time string and a long Utc value, serialized as Time and Utc; the constructor fixes
 * the command.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceSetUtcRequest extends BaseRequestJson {
    @JSONField(name = "Time")
    private String time;
    /**
     * Held as a long, so values beyond the int range fit.
     */
    @JSONField(name = "Utc")
    private long utc;

    public DeviceSetUtcRequest() {
        setCommand("Device/SetUTC");
    }

    public String getTime() {
        return this.time;
    }

    public long getUtc() {
        return this.utc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }
}
