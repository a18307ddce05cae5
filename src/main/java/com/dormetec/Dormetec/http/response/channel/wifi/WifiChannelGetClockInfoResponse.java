/*
 * Response body decoded by fastjson with four int fields and no JSONField annotations, so each key
 * binds through its getter and setter property name.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetClockInfoResponse extends BaseResponseJson {
    /**
     * Like the other three fields, ProduceTime is held in an int and reads 0 when its key is
     * absent; no unit is applied here.
     */
    private int Brightness;
    private int ClockId;
    private int LcdIndex;
    private int ProduceTime;

    public int getBrightness() {
        return Brightness;
    }

    public int getClockId() {
        return ClockId;
    }

    public int getLcdIndex() {
        return LcdIndex;
    }

    public int getProduceTime() {
        return ProduceTime;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
    }

    public void setClockId(int ClockId) {
        this.ClockId = ClockId;
    }

    public void setLcdIndex(int LcdIndex) {
        this.LcdIndex = LcdIndex;
    }

    public void setProduceTime(int ProduceTime) {
        this.ProduceTime = ProduceTime;
    }
}
