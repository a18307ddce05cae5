/*
 * Carries an on/off int and a start and end time, keyed OnOff, StartTime and EndTime, in a
 * BaseRequestJson body; it matches WifiChannelSetNightViewRequest without Brightness.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetOnOffRequest extends BaseRequestJson {
    /**
     * Neither time is range-checked or ordered against the other, and each starts at 0.
     */
    @JSONField(name = "EndTime")
    private int endTime;
    @JSONField(name = "OnOff")
    private int onOff;
    @JSONField(name = "StartTime")
    private int startTime;

    public int getEndTime() {
        return endTime;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
