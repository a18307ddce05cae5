/*
 * Carries one int, keyed DelayPowerOff, for a delayed power-off setting.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceSetDelayPowerOffRequest extends BaseRequestJson {
    @JSONField(name = "DelayPowerOff")
    private int delayPowerOff;

    /**
     * Fixes the command at construction; the payload value stays zero until setDelayPowerOff is
     * called.
     */
    public DeviceSetDelayPowerOffRequest() {
        setCommand("Device/SetDelayPowerOff");
    }

    public int getDelayPowerOff() {
        return this.delayPowerOff;
    }

    public void setDelayPowerOff(int delayPowerOff) {
        this.delayPowerOff = delayPowerOff;
    }
}
