/*
 * Response payload for a night view setting: brightness, an on/off value, and start and end times,
 * all integers. The fields are capitalized and unannotated, so key binding rests on the library's
 * default handling of the accessors.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetNightViewResponse extends BaseResponseJson {

    private int Brightness;
    private int EndTime;
    private int OnOff;
    private int StartTime;

    public int getBrightness() {
        return Brightness;
    }

    public int getEndTime() {
        return EndTime;
    }

    public int getOnOff() {
        return OnOff;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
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
