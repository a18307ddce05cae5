/*
 * Request that applies a StyleId to a ClockId. The clock-id accessors override
 * BaseChannelRequest's so they use this class's field, while the style id is declared only here.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetClockStyleRequest extends BaseChannelRequest {
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "StyleId")
    private int styleId;

    @Override
    public int getClockId() {
        return this.clockId;
    }

    public int getStyleId() {
        return this.styleId;
    }

    @Override
    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
