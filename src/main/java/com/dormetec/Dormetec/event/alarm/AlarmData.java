/*
 * Holds one alarm's id, name, hour, minute and a list of byte arrays, all set in the constructor
 * and read through getters with no setters.
 */
package com.dormetec.Dormetec.event.alarm;

import java.util.List;

public class AlarmData {
    private int alarmId;
    private int hour;
    private int minute;
    private String name;
    private List<byte[]> payloads;

    /**
     * Arguments come as id, name, hour, minute, then payloads; nothing is range-checked, and the
     * payload list is stored by reference, so later changes the caller makes to it show through
     * getPayloads.
     */
    public AlarmData(int alarmId, String name, int hour, int minute, List<byte[]> payloads) {
        this.alarmId = alarmId;
        this.name = name;
        this.hour = hour;
        this.minute = minute;
        this.payloads = payloads;
    }

    public int getHour() {
        return this.hour;
    }

    public List<byte[]> getPayloads() {
        return this.payloads;
    }

    public String getName() {
        return this.name;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getAlarmId() {
        return this.alarmId;
    }
}
