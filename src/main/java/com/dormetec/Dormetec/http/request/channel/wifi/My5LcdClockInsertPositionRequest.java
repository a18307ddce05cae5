/*
 * Request body that pairs two clock ids, ClockId and NewPositionClockId, both ints added to
 * BaseRequestJson. Neither has an initializer.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class My5LcdClockInsertPositionRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int clockId;
    /**
     * Starts at 0, so a caller that sets only clockId leaves 0 here.
     */
    @JSONField(name = "NewPositionClockId")
    private int newPositionClockId;

    public int getClockId() {
        return clockId;
    }

    public int getNewPositionClockId() {
        return newPositionClockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setNewPositionClockId(int newPositionClockId) {
        this.newPositionClockId = newPositionClockId;
    }
}
