/*
 * Request carrying two ints under the JSON keys "ClockId" and "NewPositionClockId"; both are 0
 * until their setters run.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MyClockInsertPositionRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int ClockId;
    /**
     * Written under its own key next to ClockId; the two fields are independent, and nothing here
     * checks that they differ.
     */
    @JSONField(name = "NewPositionClockId")
    private int NewPositionClockId;

    public int getClockId() {
        return ClockId;
    }

    public int getNewPositionClockId() {
        return NewPositionClockId;
    }

    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setNewPositionClockId(int newPositionClockId) {
        NewPositionClockId = newPositionClockId;
    }
}
