/*
 * Adds the key ClockName to the keys of BaseChannelRequest; the name stays null until setClockName
 * is called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelRenamePixelClockRequest extends BaseChannelRequest {
    @JSONField(name = "ClockName")
    private String clockName;

    public String getClockName() {
        return clockName;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }
}
