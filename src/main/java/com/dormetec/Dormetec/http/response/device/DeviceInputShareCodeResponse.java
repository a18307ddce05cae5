/*
 * Response type carrying a single BindDeviceId. It is typed long, unlike the int ids in the other
 * response types here.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceInputShareCodeResponse extends BaseResponseJson {

    private long BindDeviceId;

    public long getBindDeviceId() {
        return BindDeviceId;
    }

    public void setBindDeviceId(long BindDeviceId) {
        this.BindDeviceId = BindDeviceId;
    }
}
