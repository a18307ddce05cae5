/*
 * Request body that adds one ClockId int to BaseRequestJson, without BaseChannelRequest's LCD and
 * language fields; it stays 0 until set.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class My5LcdClockRemoveRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int clockId;

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }
}
