/*
 * Request reporting the app's version as an int under AppVersion.
 */
package com.dormetec.Dormetec.http.request.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SetAppVersionRequest extends BaseRequestJson {
    //App版本号
    @JSONField(name = "AppVersion")
    private int appVersion = 1;

    public int getAppVersion() {
        return appVersion;
    }

    /**
     * A fresh instance already holds 1, so this call is needed only to send a different version
     * number.
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
}
