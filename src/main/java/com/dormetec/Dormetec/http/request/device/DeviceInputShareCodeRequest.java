/*
 * Sends an int share code under the JSON key ShareCode.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceInputShareCodeRequest extends BaseRequestJson {
    @JSONField(name = "ShareCode")
    private int shareCode;

    /**
     * Sets the command on every new instance, so it is in place before any setter runs.
     */
    public DeviceInputShareCodeRequest() {
        setCommand("Device/InputShareCodeV2");
    }

    public int getShareCode() {
        return this.shareCode;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }
}
