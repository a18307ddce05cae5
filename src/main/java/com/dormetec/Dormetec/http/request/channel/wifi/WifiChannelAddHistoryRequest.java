/*
 * Channel request whose only addition is its own copy of clockId.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelAddHistoryRequest extends BaseChannelRequest {
    /**
     * Shadows BaseChannelRequest's private clockId. The overriding accessors read and write only
     * this copy, so the inherited field stays 0.
     */
    @JSONField(name="ClockId")
    private int clockId;

    @Override
    public int getClockId() {
        return clockId;
    }

    @Override
    public void setClockId(int clockId) {
        this.clockId = clockId;
    }
}
