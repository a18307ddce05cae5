/*
 * Request that sends one int under the DevicePlace key.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceSetPlaceRequest extends BaseRequestJson
{
    @JSONField(name = "DevicePlace")
    private int devicePlace;

    public DeviceSetPlaceRequest()
    {
        super();
        // Fixing the command in the constructor means a new instance already carries
        // Device/SetPlace without the caller setting it.
        setCommand("Device/SetPlace");
    }

    public int getDevicePlace()
    {
        return devicePlace;
    }

    public void setDevicePlace(int devicePlace)
    {
        this.devicePlace = devicePlace;
    }
}
