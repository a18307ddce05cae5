/*
 * Callbacks that deliver a loaded alarm list, or signal that loading failed.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.http.response.alarm.AlarmGetListResponse;

public interface IAlarmMainView {
    void onAlarmListLoaded(AlarmGetListResponse response);

    void onError();
}
