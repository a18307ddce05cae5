/*
 * Request body that adds a single int, serialized as OnOff, to BaseRequestJson; it stays 0 until
 * setOnOff is called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelOnOffScreenRequest extends BaseRequestJson {
    @JSONField(name = "OnOff")
    private int onOff;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
