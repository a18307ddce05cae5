/*
 * Request body naming one alarm by its integer id, sent as "AlarmId" alongside the shared fields
 * of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmDelRequest extends BaseRequestJson {
    @JSONField(name = "AlarmId")
    private int alarmId;

    public int getAlarmId() {
        return this.alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }
}
