/*
 * Extends BaseLoadMoreRequest with one ClockType int, serialized under that key; it starts at 0
 * until setClockType is called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class WifiChannelGetSubClockListRequest extends BaseLoadMoreRequest {

    @JSONField(name="ClockType")
    private int clockType;
    public int getClockType() {
        return clockType;
    }

    public void setClockType(int ClockType) {
        this.clockType = ClockType;
    }
}
