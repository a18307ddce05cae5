/*
 * Request about the device's auto power-off state, carrying one int under the AutoPowerOff key.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 获取设备自动关机情况
 */
public class SysGetAPORequest extends BaseRequestJson {
    //自动关机
    @JSONField(name = "AutoPowerOff")
    private int autoPowerOff;

    public int getAutoPowerOff() {
        return autoPowerOff;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setAutoPowerOff(int autoPowerOff) {
        this.autoPowerOff = autoPowerOff;
    }
}
