/*
 * Holds one time slot: start and end times, an enable flag, a sound flag and the weekdays it
 * applies to. fastjson's JSONField binds each field from its PascalCase key. The fields and keys
 * match WifiChannelGetIndependenceConfigResponse, but the two classes share no code, so each keeps
 * its own copy of the mapping.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelTimeItemResponse extends BaseResponseJson {
    /**
     * EndTime : 性质：固定
     * <p>
     * 含义：结束时间
     */
    @JSONField(name = "EndTime")
    private int endTime;
    /**
     * IsEnable : 性质：固定
     * <p>
     * 含义：是否开启
     */
    @JSONField(name = "IsEnable")
    private int isEnable;
    /**
     * StartTime : 性质：固定
     * <p>
     * 含义：开始时间
     */
    @JSONField(name = "StartTime")
    private int startTime;
    /**
     * VoiceEnable : 性质：固定
     * <p>
     * 含义：声音
     */
    @JSONField(name = "VoiceEnable")
    private int voiceEnable;
    /**
     * WeekArray : 性质：固定
     * <p>
     * 含义：星期
     */
    @JSONField(name = "WeekArray")
    private List<Integer> weekArray;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int EndTime) {
        this.endTime = EndTime;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.isEnable = IsEnable;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int StartTime) {
        this.startTime = StartTime;
    }

    public int getVoiceEnable() {
        return voiceEnable;
    }

    public void setVoiceEnable(int VoiceEnable) {
        this.voiceEnable = VoiceEnable;
    }

    /**
     * weekArray is the only reference field and is null when WeekArray is absent, while the int
     * fields fall back to 0.
     */
    public List<Integer> getWeekArray() {
        return weekArray;
    }

    public void setWeekArray(List<Integer> WeekArray) {
        this.weekArray = WeekArray;
    }
}
