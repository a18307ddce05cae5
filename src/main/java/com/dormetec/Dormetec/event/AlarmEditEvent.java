package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmEditEvent {
    public int hour;
    public Object minuter;
    public int week;
    public int position;
    public int color;
    public boolean flag;

    public AlarmEditEvent(int hour, Object minuter, int week, int position, int color, boolean flag) {
        this.hour = hour;
        this.minuter = minuter;
        this.week = week;
        this.position = position;
        this.color = color;
        this.flag = flag;
    }
}
