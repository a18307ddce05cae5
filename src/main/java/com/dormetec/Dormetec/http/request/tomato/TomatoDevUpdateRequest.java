/*
 * Carries timer settings keyed by TomatoId. These are three durations (WorkTime, ShortRestTime,
 * LongRestTime), a TimeCyclerType and two sound codes, SoundSystem and SoundType. Each is a plain
 * int under its own JSON key. TomatoSetRequest repeats all seven keys with the same names, so
 * values can be copied between the two.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoDevUpdateRequest extends BaseRequestJson {
    /**
     * The code fixes no unit for the three time fields, so sender and receiver must agree on one.
     * A field that was never set goes out as 0.
     */
    @JSONField(name = "LongRestTime")
    private int longRestTime;
    @JSONField(name = "ShortRestTime")
    private int shortRestTime;
    /**
     * soundSystem and soundType are opaque codes here, and nothing in this class checks their
     * range.
     */
    @JSONField(name = "SoundSystem")
    private int soundSystem;
    @JSONField(name = "SoundType")
    private int soundType;
    @JSONField(name = "TimeCyclerType")
    private int timeCyclerType;
    /**
     * tomatoId uses the same TomatoId key as the other requests in this package, so one id value
     * works across them.
     */
    @JSONField(name = "TomatoId")
    private int tomatoId;
    @JSONField(name = "WorkTime")
    private int workTime;

    public int getLongRestTime() {
        return this.longRestTime;
    }

    public int getShortRestTime() {
        return this.shortRestTime;
    }

    public int getSoundSystem() {
        return this.soundSystem;
    }

    public int getSoundType() {
        return this.soundType;
    }

    public int getTimeCyclerType() {
        return this.timeCyclerType;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public int getWorkTime() {
        return this.workTime;
    }

    public void setLongRestTime(int longRestTime) {
        this.longRestTime = longRestTime;
    }

    public void setShortRestTime(int shortRestTime) {
        this.shortRestTime = shortRestTime;
    }

    public void setSoundSystem(int soundSystem) {
        this.soundSystem = soundSystem;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setTimeCyclerType(int timeCyclerType) {
        this.timeCyclerType = timeCyclerType;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }
}
