/*
 * Builds the body that sets an alarm. Fastjson writes each field under the capitalised key in its
 * JSONField annotation, next to the BaseRequestJson fields. AlarmId, AlarmType and Volume are
 * primitive ints, so they go out as 0 when unset, and the four strings stay null until a setter is
 * called.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmSetRequest extends BaseRequestJson {
    @JSONField(name = "AlarmId")
    private int alarmId;
    @JSONField(name = "AlarmName")
    private String alarmName;
    /**
     * Date and time are kept as plain strings and passed on unchanged, with no parsing or format
     * check in this class.
     */
    @JSONField(name = "AlarmDate")
    private String alarmDate;
    @JSONField(name = "AlarmTime")
    private String alarmTime;
    @JSONField(name = "AlarmType")
    private int alarmType;
    @JSONField(name = "FileId")
    private String fileId;
    /**
     * The volume is stored as given; no range is enforced here.
     */
    @JSONField(name = "Volume")
    private int volume;

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getFileId() {
        return fileId;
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

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
