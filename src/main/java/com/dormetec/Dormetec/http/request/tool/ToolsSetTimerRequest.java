/*
 * Request that sets a timer from a minute count, a second count and a status int, each under its
 * own capitalised key.
 */
package com.dormetec.Dormetec.http.request.tool;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ToolsSetTimerRequest extends BaseRequestJson {
    @JSONField(name = "Minute")
    private int minute;
    @JSONField(name = "Second")
    private int second;
    @JSONField(name = "Status")
    private int status;

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Minutes and seconds are separate fields that nothing normalises, so 90 seconds stays 90
     * rather than becoming 1 minute 30.
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
