/*
 * Request that adds one integer ClockType, serialized under that JSON key, to the fields inherited
 * from BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelNewPixelClockRequest extends BaseChannelRequest {
    @JSONField(name = "ClockType")
    private int clockType;

    public int getClockType() {
        return this.clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }
}
