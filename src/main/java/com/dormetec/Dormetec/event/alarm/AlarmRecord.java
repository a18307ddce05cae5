/*
 * Groups an int alarm id with three strings, a title, a label and a time, fixed at construction
 * and exposed only by getters.
 */
package com.dormetec.Dormetec.event.alarm;

public class AlarmRecord {
    private int alarmId;
    private String label;
    private String time;
    private String title;

    /**
     * Title comes first in the argument list, ahead of the id; the time is kept as a string and is
     * never parsed here.
     */
    public AlarmRecord(String title, int alarmId, String label, String time) {
        this.label = label;
        this.alarmId = alarmId;
        this.time = time;
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTime() {
        return this.time;
    }

    public String getLabel() {
        return this.label;
    }

    public int getAlarmId() {
        return this.alarmId;
    }
}
