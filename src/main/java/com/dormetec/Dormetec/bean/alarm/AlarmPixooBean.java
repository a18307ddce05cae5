/*
 * Plain holder for one alarm's settings: an on/off flag, hour, minute, week byte, trigger mode,
 * mode, volume, color and an FM frequency. Nothing here persists it, and each public field also
 * has a getter and setter pair.
 */
package com.dormetec.Dormetec.bean.alarm;

public class AlarmPixooBean {

    public boolean on_off;
    /**
     * Byte fields are signed, so any value from 128 to 255 stored here reads back negative unless
     * masked with 0xff.
     */
    public byte hour;
    public byte minuter;
    public byte week;
    public byte trigger_mode;
    public byte mode;
    public byte volume;
    /**
     * Defaults to 0xff0000, which has no top byte set, unlike the 0xffff0000 entries in PowerInfo.
     */
    public int color = 0xff0000;
    public float fm_freq;

    public int getColor() {
        return color;
    }

    public float getFm_freq() {
        return fm_freq;
    }

    public byte getHour() {
        return hour;
    }

    public byte getMinuter() {
        return minuter;
    }

    public byte getMode() {
        return mode;
    }

    public byte getTrigger_mode() {
        return trigger_mode;
    }

    public byte getVolume() {
        return volume;
    }

    public byte getWeek() {
        return week;
    }

    public boolean isOn_off() {
        return on_off;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFm_freq(float fm_freq) {
        this.fm_freq = fm_freq;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setMinuter(byte minuter) {
        this.minuter = minuter;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public void setTrigger_mode(byte trigger_mode) {
        this.trigger_mode = trigger_mode;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public void setWeek(byte week) {
        this.week = week;
    }
}
