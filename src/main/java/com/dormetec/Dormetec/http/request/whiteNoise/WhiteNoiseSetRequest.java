/*
 * Carries EndStatus, OnOff and Time as ints, plus an int array under the key Volume.
 */
package com.dormetec.Dormetec.http.request.whiteNoise;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WhiteNoiseSetRequest extends BaseRequestJson{

    @JSONField(name = "EndStatus")
    private int endStatus;

    @JSONField(name = "OnOff")
    private int onOff;

    @JSONField(name = "Time")
    private int time;

    @JSONField(name = "Volume")
    private int[] volume;

    /**
     * Fills the array with eight zeros, so Volume is never null unless a caller passes null to
     * setVolume.
     */
    public WhiteNoiseSetRequest(){
        volume = new int[8];
    }

    public int getEndStatus() {
        return endStatus;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getTime() {
        return time;
    }

    /**
     * Returns the array itself, so writing into it changes what this request sends.
     */
    public int[] getVolume() {
        return volume;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Swaps in the caller's array without a length check, so the sent array may hold more or fewer
     * than eight entries.
     */
    public void setVolume(int[] volume) {
        this.volume = volume;
    }
}
