package com.dormetec.Dormetec.http.response.alarm;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;

import java.util.List;

/**
 * Alarm list items are AlarmListItem, so changing its fields also changes how this
 * list parses.
 */
public class AlarmGetListResponse extends BaseResponseJson {
    private List<AlarmListItem> AlarmList;

    public List<AlarmListItem> getAlarmList() {
        return this.AlarmList;
    }

    public void setAlarmList(List<AlarmListItem> alarmList) {
        this.AlarmList = alarmList;
    }
}
