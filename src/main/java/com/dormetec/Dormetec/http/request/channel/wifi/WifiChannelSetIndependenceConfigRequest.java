/*
 * Schedule and switch settings for one LcdIndependence slot, sent as a JSON body that extends
 * BaseRequestJson directly. It carries an enable flag, a voice flag, a start and end time, and a
 * WeekArray list of integers.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class WifiChannelSetIndependenceConfigRequest extends BaseRequestJson {
    /**
     * StartTime and EndTime are plain ints passed through unchanged; one that is never set is sent
     * as 0.
     */
    @JSONField(name = "EndTime")
    private int endTime;
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;
    @JSONField(name = "StartTime")
    private int startTime;
    @JSONField(name = "VoiceEnable")
    private int voiceEnable;
    /**
     * WeekArray keeps the caller's list reference, so edits made to that list after setWeekArray
     * are seen when the request is serialized.
     */
    @JSONField(name = "WeekArray")
    private List<Integer> weekArray;

    public int getEndTime() {
        return this.endTime;
    }

    public int getIsEnable() {
        return this.isEnable;
    }

    public int getLcdIndependence() {
        return this.lcdIndependence;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public int getVoiceEnable() {
        return this.voiceEnable;
    }

    public List<Integer> getWeekArray() {
        return this.weekArray;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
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
