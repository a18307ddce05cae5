/*
 * Describes an alarm setting sent for a device: the alarm id, its time, an enable flag, a repeat
 * list, an LCD image list and the sound settings with volume. The two lists are stored and
 * returned by reference, so later changes to a list passed in show up in the request.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class AlarmDevUpdateRequest extends BaseRequestJson{
    @JSONField(name = "AlarmId")
    private int alarmId;

    /**
     * Stored as a long, unlike the int updateTime in AlarmListItem; this class does not fix its
     * unit.
     */
    @JSONField(name = "AlarmTime")
    private long alarmTime;

    @JSONField(name = "EnableFlag")
    private int enableFlag;

    /**
     * Null unless set; the setter keeps the caller's list rather than copying it, so later edits
     * to that list reach this request.
     */
    @JSONField(name = "LcdImageArray")
    private List<String > lcdImageArray;

    @JSONField(name = "RepeatArray")
    private List<Integer> repeatArray;

    /**
     * A float, so it can hold a fractional value; AlarmListItem notes it has a value only when
     * soundType is 0.
     */
    @JSONField(name = "SoundFm")
    private float soundFm;

    @JSONField(name = "SoundSystem")
    private int soundSystem;

    @JSONField(name = "SoundType")
    private int soundType;

    @JSONField(name = "Volume")
    private int volume;


    public int getAlarmId() {
        return alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through the result change
     * this request.
     */
    public List<String> getLcdImageArray() {
        return lcdImageArray;
    }

    public List<Integer> getRepeatArray() {
        return repeatArray;
    }

    public float getSoundFm() {
        return soundFm;
    }

    public int getSoundSystem() {
        return soundSystem;
    }

    public int getSoundType() {
        return soundType;
    }

    public int getVolume() {
        return volume;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setLcdImageArray(List<String> lcdImageArray) {
        this.lcdImageArray = lcdImageArray;
    }

    public void setRepeatArray(List<Integer> repeatArray) {
        this.repeatArray = repeatArray;
    }

    public void setSoundFm(float soundFm) {
        this.soundFm = soundFm;
    }

    public void setSoundSystem(int soundSystem) {
        this.soundSystem = soundSystem;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
