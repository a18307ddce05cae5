/*
 * Holds alarm settings as public fields that callers may read directly or through the matching
 * getters and setters. Nothing here validates or converts a value.
 */
package com.dormetec.Dormetec.bean;

public class AlarmPixooBean {
    public boolean on_off;
    /**
     * The byte fields hold -128 to 127, so a setter given (byte) 200 keeps -56 and the getter
     * returns -56.
     */
    public byte hour;
    public byte minuter;
    public byte week;
    public byte trigger_mode;
    public byte mode;
    /**
     * color starts at 0xFF0000 in every new instance. Every other field starts at Java's zero or
     * false until set.
     */
    public int color = 0xFF0000;
    public byte volume;
    public float fm_freq;

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinuter() {
        return minuter;
    }

    public void setMinuter(byte minuter) {
        this.minuter = minuter;
    }

    public byte getWeek() {
        return week;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

    public byte getTrigger_mode() {
        return trigger_mode;
    }

    public void setTrigger_mode(byte trigger_mode) {
        this.trigger_mode = trigger_mode;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public float getFm_freq() {
        return fm_freq;
    }

    public void setFm_freq(float fm_freq) {
        this.fm_freq = fm_freq;
    }
}
