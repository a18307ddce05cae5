/*
 * Response body for white-noise state: an end status, an on/off value, a time and an array of
 * volume levels. The constructor pre-sizes the volume array, so callers get a non-null array even
 * before a setter runs.
 */
package com.dormetec.Dormetec.http.response.whiteNoise;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WhiteNoiseGetResponse extends BaseResponseJson {

    private int EndStatus;
    private int OnOff;
    private int Time;
    private int[] Volume;

    public WhiteNoiseGetResponse(){
        // Starts with eight zero entries; setVolume replaces the whole array reference, so its
        // length then follows whatever array was passed.
        Volume = new int[8];
    }

    public int getEndStatus() {
        return EndStatus;
    }

    public void setEndStatus(int EndStatus) {
        this.EndStatus = EndStatus;
    }

    public int getOnOff() {
        return OnOff;
    }

    public void setOnOff(int OnOff) {
        this.OnOff = OnOff;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int Time) {
        this.Time = Time;
    }

    public int[] getVolume() {
        return Volume;
    }

    public void setVolume(int[] Volume) {
        this.Volume = Volume;
    }
}
