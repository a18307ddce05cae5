/*
 * Starts or stops listening to an alarm sound, carrying the start flag together with the sound
 * type and volume to use.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmListenRequest extends BaseRequestJson{

    //开启标志。1开启，0停止
    @JSONField(name = "StartFlag")
    private int startFlag;

    /**
     * Uses the same SoundType key as the alarm classes; like volume, it defaults to 0 and is sent
     * without range checks.
     */
    @JSONField(name = "SoundType")
    private int soundType;

    @JSONField(name = "Volume")
    private int volume;

    public int getSoundType() {
        return soundType;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public int getVolume() {
        return volume;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setStartFlag(int startFlag) {
        this.startFlag = startFlag;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
