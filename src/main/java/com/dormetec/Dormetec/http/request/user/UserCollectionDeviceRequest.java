/*
 * Carries two strings about the phone, its type and system version, written under the keys
 * AppPhoneType and AppSysVersion.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserCollectionDeviceRequest extends BaseRequestJson {

    /**
     * Both fields start as null, and neither setter checks its argument.
     */
    @JSONField(name = "AppPhoneType")
    private String appPhoneType;

    @JSONField(name = "AppSysVersion")
    private String appSysVersion;

    public String getAppPhoneType() {
        return appPhoneType;
    }

    public String getAppSysVersion() {
        return appSysVersion;
    }

    public void setAppPhoneType(String appPhoneType) {
        this.appPhoneType = appPhoneType;
    }

    public void setAppSysVersion(String appSysVersion) {
        this.appSysVersion = appSysVersion;
    }
}
