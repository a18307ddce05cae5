/*
 * Models one alarm entry with the same keys as the device update request plus a name, record and
 * image file ids, music info, an early flag, an update time and a color. It extends
 * BaseRequestJson and is also marked Serializable. Every field is a String, a primitive or a List,
 * and its getters hand back the stored lists directly.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class AlarmListItem extends BaseRequestJson implements Serializable {
    @JSONField(name = "AlarmId")
    private int alarmId;

    @JSONField(name = "AlarmName")
    private String alarmName;

    /**
     * Same RepeatArray key and element type as AlarmDevUpdateRequest, so values can be copied
     * between the two without conversion.
     */
    @JSONField(name = "RepeatArray")
    private List<Integer> repeatArray;

    /**
     * Stored as a long, matching alarmTime in AlarmDevUpdateRequest.
     */
    @JSONField(name = "AlarmTime")
    private long alarmTime;

    @JSONField(name = "EnableFlag")
    private int enableFlag;

    /**
     * Null until set; like imageFileId, this is a String id with no format check.
     */
    @JSONField(name = "RecordFileId")
    private String recordFileId;
    //音频文件名字
    @JSONField(name = "MusicInfo")
    private String musicInfo;

    //音频类型，联网收音机
    @JSONField(name = "SoundType")
    private int soundType;

    //音量
    @JSONField(name = "Volume")
    private int volume;

    //当soundType=0 即联网收音机时。有此值
    @JSONField(name = "SoundFm")
    private float soundFm;

    //1表示提前3分钟
    @JSONField(name = "EarlyFlag")
    private int earlyFlag;

    @JSONField(name = "ImageFileId")
    private String imageFileId;

    @JSONField(name = "SoundSystem")
    private int soundSystem;

    /**
     * An int, unlike the long alarmTime, so it cannot hold values above Integer.MAX_VALUE.
     */
    @JSONField(name = "UpdateTime")
    private int updateTime;

    //颜色，如 "#ff0000"
    @JSONField(name = "Color")
    private String color;

    /**
     * Sent under "LcdImageArray", the same key and element type that AlarmDevUpdateRequest uses.
     */
    @JSONField(name = "LcdImageArray")
    private List<String> lcdImageArray;

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getColor() {
        return color;
    }

    public int getEarlyFlag() {
        return earlyFlag;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this item.
     */
    public List<String> getLcdImageArray() {
        return lcdImageArray;
    }

    public String getMusicInfo() {
        return musicInfo;
    }

    public String getRecordFileId() {
        return recordFileId;
    }

    /**
     * Also returns the live list; it is null if no repeat list was ever set or parsed.
     */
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

    public int getUpdateTime() {
        return updateTime;
    }

    public int getVolume() {
        return volume;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEarlyFlag(int earlyFlag) {
        this.earlyFlag = earlyFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public void setLcdImageArray(List<String> lcdImageArray) {
        this.lcdImageArray = lcdImageArray;
    }

    public void setMusicInfo(String musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setRecordFileId(String recordFileId) {
        this.recordFileId = recordFileId;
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

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
