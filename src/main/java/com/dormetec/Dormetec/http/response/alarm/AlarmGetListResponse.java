package com.dormetec.Dormetec.http.response.alarm;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;

import java.util.List;

/**
 * Alarm list items reuse AlarmSetRequest, so changing that request's fields also changes how this
 * list parses.
 */
public class AlarmGetListResponse extends BaseResponseJson {
    private List<AlarmSetRequest> AlarmList;

    public List<AlarmSetRequest> getAlarmList() {
        return this.AlarmList;
    }

    public void setAlarmList(List<AlarmSetRequest> list) {
        this.AlarmList = list;
    }
}
