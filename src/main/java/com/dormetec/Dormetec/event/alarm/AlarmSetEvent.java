/*
 * Reports the result of an alarm set request, keeping the success flag together with the
 * AlarmSetRequest it refers to so a receiver can tell which request the outcome belongs to.
 */
package com.dormetec.Dormetec.event.alarm;

import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;

public class AlarmSetEvent {
    private AlarmSetRequest request;
    private boolean success;

    public AlarmSetEvent(boolean success, AlarmSetRequest request) {
        this.success = success;
        this.request = request;
    }

    public AlarmSetRequest getRequest() {
        return this.request;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
