/*
 * Request body that adds one ClockId int to BaseRequestJson. It does not extend
 * BaseChannelRequest, so it has none of that class's LCD or language fields.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class My5LcdClockAddRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int clockId;

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }
}
