package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * StartTime and EndTime count seconds from midnight, as createDefault shows: 9*60*60 = 32400 is
 * 09:00.
 */
public class PlayPlanCycleRuleBean implements Serializable {

    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
    @JSONField(name = "EndTime")
    private int endTime;
    @JSONField(name = "ImagePixelId")
    private String imagePixelId;
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;
    /**
     * Starts empty, so the getter is never null unless setRepeatArray(null) is called.
     * createDefault fills it with seven entries.
     */
    @JSONField(name = "RepeatArray")
    private List<Integer> repeatArray = new ArrayList<>();
    /**
     * Excluded from serialization, so this value is never written out and has to be set locally.
     */
    @JSONField(serialize = false)
    private int clockType;
    @JSONField(name = "StartTime")
    private int startTime;

    /**
     * Enabled from 32400 to 64800 (09:00 to 18:00) with seven 1s in RepeatArray. clockId stays 0
     * and clockName stays null.
     */
    public static PlayPlanCycleRuleBean createDefault(){
        PlayPlanCycleRuleBean defaultPlanBean = new PlayPlanCycleRuleBean();
        defaultPlanBean.setIsEnable(1);
        defaultPlanBean.setStartTime(9*60*60);
        defaultPlanBean.setEndTime(18*60*60);
        List<Integer> repeatArray = new ArrayList<>();
        // Exactly seven entries, each set to 1.
        for (int i = 0; i< 7; i++){
            repeatArray.add(1);
        }
        defaultPlanBean.setRepeatArray(repeatArray);
        return defaultPlanBean;
    }

    public int getClockId() {
        return clockId;
    }

    public String getClockName() {
        return clockName;
    }

    public int getClockType() {
        return clockType;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getImagePixelId() {
        return imagePixelId;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public List<Integer> getRepeatArray() {
        return repeatArray;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }

    public void setRepeatArray(List<Integer> repeatArray) {
        this.repeatArray = repeatArray;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
