/*
 * Holds the full definition of one tomato. That covers name and explanation text, image and voice
 * file ids, timer durations and cycle type, sound switch, system, type and volume, an estimate, a
 * finish flag and a target date. Its fields include every field of TomatoDevUpdateRequest, under
 * the same JSON key names. Fastjson maps each field to its capitalized key, and the setters only
 * store values, so no checks or derived values are applied before sending.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoSetRequest extends BaseRequestJson {
    /**
     * estimateTime is an int with no stated unit. Like the other ints, it defaults to 0 and is
     * sent even if never set.
     */
    @JSONField(name = "EstimateTime")
    private int estimateTime;
    @JSONField(name = "FinishFlag")
    private int finishFlag;
    /**
     * imageFileId and soundVoiceFileId are strings holding file ids, and both stay null until set.
     */
    @JSONField(name = "ImageFileId")
    private String imageFileId;
    @JSONField(name = "LongRestTime")
    private int longRestTime;
    @JSONField(name = "ShortRestTime")
    private int shortRestTime;
    /**
     * soundOnOff sits beside soundSystem, soundType and soundVolume, but the class enforces no
     * link between them. For example, a volume is still sent when the switch value is 0.
     */
    @JSONField(name = "SoundOnOff")
    private int soundOnOff;
    @JSONField(name = "SoundSystem")
    private int soundSystem;
    @JSONField(name = "SoundType")
    private int soundType;
    @JSONField(name = "SoundVoiceFileId")
    private String soundVoiceFileId;
    @JSONField(name = "SoundVolume")
    private int soundVolume;
    /**
     * targetDate is a long, so it holds values beyond int range; this class fixes neither its unit
     * nor its epoch.
     */
    @JSONField(name = "TargetDate")
    private long targetDate;
    @JSONField(name = "TimeCyclerType")
    private int timeCyclerType;
    @JSONField(name = "TomatoExplain")
    private String tomatoExplain;
    /**
     * tomatoId uses the same TomatoId key as the start, delete and focus requests.
     */
    @JSONField(name = "TomatoId")
    private int tomatoId;
    /**
     * tomatoName and tomatoExplain are free text, with no length or null check here.
     */
    @JSONField(name = "TomatoName")
    private String tomatoName;
    @JSONField(name = "WorkTime")
    private int workTime;

    public int getEstimateTime() {
        return this.estimateTime;
    }

    public int getFinishFlag() {
        return this.finishFlag;
    }

    public String getImageFileId() {
        return this.imageFileId;
    }

    public int getLongRestTime() {
        return this.longRestTime;
    }

    public int getShortRestTime() {
        return this.shortRestTime;
    }

    public int getSoundOnOff() {
        return this.soundOnOff;
    }

    public int getSoundSystem() {
        return this.soundSystem;
    }

    public int getSoundType() {
        return this.soundType;
    }

    public String getSoundVoiceFileId() {
        return this.soundVoiceFileId;
    }

    public int getSoundVolume() {
        return this.soundVolume;
    }

    public long getTargetDate() {
        return this.targetDate;
    }

    public int getTimeCyclerType() {
        return this.timeCyclerType;
    }

    public String getTomatoExplain() {
        return this.tomatoExplain;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public String getTomatoName() {
        return this.tomatoName;
    }

    public int getWorkTime() {
        return this.workTime;
    }

    public void setEstimateTime(int estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public void setLongRestTime(int longRestTime) {
        this.longRestTime = longRestTime;
    }

    public void setShortRestTime(int shortRestTime) {
        this.shortRestTime = shortRestTime;
    }

    public void setSoundOnOff(int soundOnOff) {
        this.soundOnOff = soundOnOff;
    }

    public void setSoundSystem(int soundSystem) {
        this.soundSystem = soundSystem;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setSoundVoiceFileId(String soundVoiceFileId) {
        this.soundVoiceFileId = soundVoiceFileId;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public void setTargetDate(long targetDate) {
        this.targetDate = targetDate;
    }

    public void setTimeCyclerType(int timeCyclerType) {
        this.timeCyclerType = timeCyclerType;
    }

    public void setTomatoExplain(String tomatoExplain) {
        this.tomatoExplain = tomatoExplain;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }

    public void setTomatoName(String tomatoName) {
        this.tomatoName = tomatoName;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }
}
