package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.alarm.AlarmBean;
/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmCreateEvent {

    public AlarmCreateEvent() {
    }
}
