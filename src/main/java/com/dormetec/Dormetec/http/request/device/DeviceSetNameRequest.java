/*
 * Sends one DeviceName string on a BaseRequestJson request; the name stays null until set and is
 * not trimmed or length-checked.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceSetNameRequest extends BaseRequestJson {
    @JSONField(name = "DeviceName")
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
