package com.dormetec.Dormetec.view.fragment.power.info;

/**
 * One timed power on/off slot of the device: on or off, the mode, time, week days and colour.
 * changed marks a slot edited since it was loaded.
 */
public class PowerSetInfo {
    public int index;
    public boolean changed;
    public boolean status;
    public byte mode;
    public byte hour;
    public byte minute;
    public byte week;
    public int color;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public byte getWeek() {
        return week;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
