/*
 * Bundles three integers (a device version, an Android flag and a region id) that fastjson writes
 * under the keys "DeviceVersion", "IsAndroid" and "RegionId".
 */
package com.dormetec.Dormetec.http.request.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UpdateSuccessV2Request extends BaseRequestJson {
    @JSONField(name = "DeviceVersion")
    private int deviceVersion;
    /**
     * Unlike the same field in GetNewAppVersionRequest, this one has no initial value, so it is
     * sent as 0 until setIsAndroid is called.
     */
    @JSONField(name = "IsAndroid")
    private int isAndroid;
    @JSONField(name = "RegionId")
    private int regionId;

    public int getDeviceVersion() {
        return this.deviceVersion;
    }

    public int getIsAndroid() {
        return this.isAndroid;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
