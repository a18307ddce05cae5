/*
 * Request that sends one string under the UnBindDeviceId key, with the command fixed to
 * Device/Unbind by the constructor.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceUnbindRequest extends BaseRequestJson
{
    private String TAG = DeviceUnbindRequest.class.getSimpleName();
    /**
     * If this is never set it stays null, and fastjson by default drops null values, so the
     * UnBindDeviceId key is then missing from the body.
     */
    @JSONField(name = "UnBindDeviceId")
    private String unBindDeviceId;

    public DeviceUnbindRequest()
    {
        super();
        setCommand("Device/Unbind");
    }

    public String getUnBindDeviceId()
    {
        return unBindDeviceId;
    }

    public void setUnBindDeviceId(String unBindDeviceId)
    {
        this.unBindDeviceId = unBindDeviceId;
    }
}
