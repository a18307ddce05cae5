/*
 * Carries one saved alarm slot from the editor to the alarm list. The constructor fills every
 * field in one call, and the getters only read them back.
 */
package com.dormetec.Dormetec.event;

/** Event posted on EventBus: an alarm slot saved by the pixoo alarm editor for the alarm list. */
public class AlarmSaveEvent {
    public int hour;
    public int minuter;
    public int week;
    public int position;
    public boolean volumeOn;
    public int color;

    /**
     * Arguments run in the same order as the getters: hour, minuter, week, position, volumeOn,
     * color.
     */
    public AlarmSaveEvent(int hour, int minuter, int week, int position, boolean volumeOn, int color) {
        this.hour = hour;
        this.minuter = minuter;
        this.week = week;
        this.position = position;
        this.volumeOn = volumeOn;
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinuter() {
        return minuter;
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    public int getColor() {
        return color;
    }
}
