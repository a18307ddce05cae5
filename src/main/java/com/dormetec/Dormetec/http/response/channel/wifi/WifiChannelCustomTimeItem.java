/*
 * One time entry, decoded by fastjson from capitalized keys into four ints and an Integer list, as
 * used in the TimeList of WifiChannelGetAllCustomTimeResponse.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelCustomTimeItem {
    /**
     * StartTime and EndTime are plain ints, and this class enforces no unit, range or ordering
     * between them.
     */
    @JSONField(name = "EndTime")
    private int endTime;
    /**
     * IsEnable and VoiceEnable are ints rather than booleans, so callers compare them against
     * numbers; each reads 0 when its key is missing.
     */
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "StartTime")
    private int startTime;
    @JSONField(name = "VoiceEnable")
    private int voiceEnable;
    /**
     * A list of boxed Integers, so it holds null entries if the JSON array contains nulls, and the
     * list itself is null when WeekArray is absent.
     */
    @JSONField(name = "WeekArray")
    private List<Integer> weekArray;

    public int getEndTime() {
        return endTime;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getVoiceEnable() {
        return voiceEnable;
    }

    public List<Integer> getWeekArray() {
        return weekArray;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setVoiceEnable(int voiceEnable) {
        this.voiceEnable = voiceEnable;
    }

    public void setWeekArray(List<Integer> weekArray) {
        this.weekArray = weekArray;
    }
}
