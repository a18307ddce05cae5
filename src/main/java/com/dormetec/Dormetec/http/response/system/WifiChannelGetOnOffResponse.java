/*
 * Response payload with an integer on/off value plus start and end times; it has the same three
 * timing fields as the night view response without brightness, and no JSON annotations.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetOnOffResponse extends BaseResponseJson {

    private int EndTime;
    private int OnOff;
    private int StartTime;

    public int getEndTime() {
        return EndTime;
    }

    public int getOnOff() {
        return OnOff;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public void setOnOff(int OnOff) {
        this.OnOff = OnOff;
    }

    public void setStartTime(int StartTime) {
        this.StartTime = StartTime;
    }
}
