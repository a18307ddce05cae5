package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * StartTime and EndTime are in seconds from midnight, the same as in PlayPlanCycleRuleBean. Month
 * and Day pick the date.
 */
public class PlayPlanDateRuleBean implements Serializable {

    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
    /**
     * Excluded from serialization, so this value never goes out in JSON.
     */
    @JSONField(serialize = false)
    private int clockType;
    @JSONField(name = "Day")
    private int day;
    @JSONField(name = "EndTime")
    private int endTime;
    @JSONField(name = "ImagePixelId")
    private String imagePixelId;
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;
    @JSONField(name = "Month")
    private int month;
    @JSONField(name = "StartTime")
    private int startTime;

    /**
     * Enabled for Month 12, Day 31, covering the whole day from 0 to 86400. clockId stays 0 and
     * clockName stays null.
     */
    public static PlayPlanDateRuleBean createDefault(){
        PlayPlanDateRuleBean defaultPlanBean = new PlayPlanDateRuleBean();
        defaultPlanBean.setIsEnable(1);
        defaultPlanBean.setMonth(12);
        defaultPlanBean.setDay(31);
        defaultPlanBean.setStartTime(0);
        // 24*60*60 = 86400, which is one past the last second of the day (86399).
        defaultPlanBean.setEndTime(24*60*60);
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

    public int getDay() {
        return day;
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

    public int getMonth() {
        return month;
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

    public void setDay(int day) {
        this.day = day;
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

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
