/*
 * Has no payload fields; its constructor fixes the command string when the object is built.
 */
package com.dormetec.Dormetec.http.request.device;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceGetDelayPowerOffRequest extends BaseRequestJson {
    public DeviceGetDelayPowerOffRequest() {
        setCommand("Device/GetDelayPowerOff");
    }
}
