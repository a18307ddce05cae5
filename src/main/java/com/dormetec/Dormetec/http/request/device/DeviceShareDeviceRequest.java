/*
 * Request that sends one int under the ShareUserId key.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceShareDeviceRequest extends BaseRequestJson
{
    @JSONField(name = "ShareUserId")
    private int shareUserId;

    public DeviceShareDeviceRequest()
    {
        super();
        // The command is fixed here, so callers only fill in the user id; an id that is never set
        // goes out as 0.
        setCommand("Device/ShareDevice");
    }

    public int getShareUserId()
    {
        return shareUserId;
    }

    public void setShareUserId(int shareUserId)
    {
        this.shareUserId = shareUserId;
    }
}
