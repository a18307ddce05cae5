/*
 * Callbacks through which alarm-editing dialogs report the chosen weekdays, a save result, or a
 * failure.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponse;

import java.util.List;

public interface IAlarmEditView {
    void onWeekSelected(List checkedList);
    void onSetSuccess(AlarmSetResponse response);
    void onError();
}
