package com.dormetec.Dormetec.dida.alarm.callback;

import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;

import java.util.List;

/** Receives the alarm list that AlarmCloudManager loads. */
public interface AlarmListListener {
    void onAlarmListLoaded(List<AlarmSetRequest> alarms);
}
