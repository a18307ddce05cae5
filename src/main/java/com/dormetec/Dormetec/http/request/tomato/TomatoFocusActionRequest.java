/*
 * Reports a focus span for one tomato. It carries StartTime and EndTime as longs, plus a separate
 * FocusTime int, each under its JSON key.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoFocusActionRequest extends BaseRequestJson {
    @JSONField(name = "EndTime")
    private long endTime;
    /**
     * focusTime is stored on its own and is not computed from endTime minus startTime, so the
     * caller must keep the three values consistent. As an int it also tops out at 2147483647.
     */
    @JSONField(name = "FocusTime")
    private int focusTime;
    @JSONField(name = "StartTime")
    private long startTime;
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public long getEndTime() {
        return this.endTime;
    }

    public int getFocusTime() {
        return this.focusTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFocusTime(int focusTime) {
        this.focusTime = focusTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
