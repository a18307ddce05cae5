/*
 * Request that sends the ClockId to select; the accessors override BaseChannelRequest's and are
 * backed by this class's own annotated field.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetClockSelectIdRequest extends BaseChannelRequest {
    @JSONField(name = "ClockId")
    private int clockId;

    @Override
    public int getClockId() {
        return this.clockId;
    }

    @Override
    public void setClockId(int clockId) {
        this.clockId = clockId;
    }
}
