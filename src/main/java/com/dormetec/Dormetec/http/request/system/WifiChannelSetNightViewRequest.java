/*
 * Bundles a brightness, an on/off value and a start and end time into a BaseRequestJson body, all
 * as ints keyed Brightness, OnOff, StartTime and EndTime.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetNightViewRequest extends BaseRequestJson {
    @JSONField(name = "Brightness")
    private int brightness;
    /**
     * The start and end are independent ints with no ordering check here, so an end earlier than
     * the start is sent unchanged.
     */
    @JSONField(name = "EndTime")
    private int endTime;
    /**
     * OnOff is an int, not a boolean, and if it is never set it is written as 0.
     */
    @JSONField(name = "OnOff")
    private int onOff;
    @JSONField(name = "StartTime")
    private int startTime;

    public int getBrightness() {
        return brightness;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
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
