/*
 * Request body for reading alarms, adding "AlarmId" and an "IsGetAll" flag to the BaseRequestJson
 * fields.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmGetListRequest extends BaseRequestJson {
    @JSONField(name = "AlarmId")
    private int alarmId;
    /**
     * An int flag rather than a boolean; if it is never set it goes out as 0.
     */
    @JSONField(name = "IsGetAll")
    private int isGetAll;

    public int getAlarmId() {
        return this.alarmId;
    }

    public int getIsGetAll() {
        return this.isGetAll;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setIsGetAll(int isGetAll) {
        this.isGetAll = isGetAll;
    }
}
