package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmItemEvent {
    public Object alarmBean;
    public int position;

    public Object getAlarmBean() {
        return alarmBean;
    }

    public int getPosition() {
        return position;
    }
}
