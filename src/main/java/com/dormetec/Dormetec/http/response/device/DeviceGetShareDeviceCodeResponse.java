/*
 * Response type pairing an integer ShareCode with an integer ExpireTime, both 0 until set. The
 * class itself attaches no unit or meaning to the expiry value.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetShareDeviceCodeResponse extends BaseResponseJson {

    private int ExpireTime;
    private int ShareCode;

    public int getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(int ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public int getShareCode() {
        return ShareCode;
    }

    public void setShareCode(int ShareCode) {
        this.ShareCode = ShareCode;
    }
}
