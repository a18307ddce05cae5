/*
 * Request body reporting a region id together with product, app and device details, under the JSON
 * keys RegionId, ProductFlag, AppType, AppVersion and DeviceName.
 */
package com.dormetec.Dormetec.http.request.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class RegionIdRequest extends BaseRequestJson {
    @JSONField(name = "RegionId")
    private int regionId;
    /**
     * ProductFlag and AppType are plain ints whose values this class does not interpret; left
     * unset they are 0.
     */
    @JSONField(name = "ProductFlag")
    private int productFlag;
    @JSONField(name = "AppType")
    private int appType;
    /**
     * AppVersion and DeviceName are free-form strings and stay null until set.
     */
    @JSONField(name = "AppVersion")
    private String appVersion;
    @JSONField(name = "DeviceName")
    private String deviceName;

    public int getRegionId() {
        return regionId;
    }

    public int getProductFlag() {
        return productFlag;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setProductFlag(int productFlag) {
        this.productFlag = productFlag;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
