/*
 * Wraps a single int version number, serialized as DeviceVersion. It stays zero until
 * setDeviceVersion is called, and no range is enforced.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceSetDeviceVersionRequest extends BaseRequestJson {
    @JSONField(name = "DeviceVersion")
    private int deviceVersion;

    public int getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
