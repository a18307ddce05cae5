package com.dormetec.Dormetec.dida.alarm.callback;

import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponset;

/** Receives the result of saving an alarm through AlarmCloudManager. */
public interface AlarmSetListener {
    void onAlarmSet(AlarmSetResponset response);
}
