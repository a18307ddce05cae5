/*
 * Sends only a TomatoId and a StartTime, with no end time or duration, unlike
 * TomatoFocusActionRequest.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoFocusDoneRequest extends BaseRequestJson {
    /**
     * startTime is a long, the same type StartTime has in the other focus requests.
     */
    @JSONField(name = "StartTime")
    private long startTime;
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public long getStartTime() {
        return this.startTime;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
