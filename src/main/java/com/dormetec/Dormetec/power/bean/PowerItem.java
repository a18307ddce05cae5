/*
 * Holds one power schedule entry: time, repeat-day byte, color, mode (the screens set 1 for on and
 * 0 for off), an enabled flag and a slot index. The fields are public and are read and written
 * both directly and through the accessors.
 */
package com.dormetec.Dormetec.power.bean;

public class PowerItem {

    public int color;
    public byte hour;
    /**
     * Slot in PowerInfo's arrays and row in PowerFragment's list. It is set only in
     * loadSavedPowers and, having no getter, is read directly.
     */
    public byte index;
    public byte minute;
    public byte mode;
    public byte week;

    public boolean enabled;

    public int getColor() {
        return this.color;
    }

    public byte getHour() {
        return this.hour;
    }

    public byte getMinute() {
        return this.minute;
    }

    public byte getMode() {
        return this.mode;
    }

    public byte getWeek() {
        return this.week;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWeek(byte week) {
        this.week = week;
    }
}
