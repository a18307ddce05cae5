package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmSaveEvent {
    public int position;
    public int week;
    public int hour;
    public Object minuter;
    public boolean volumeOn;
    public int color;

    public int getPosition() {
        return position;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public Object getMinuter() {
        return minuter;
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    public int getColor() {
        return color;
    }
}
