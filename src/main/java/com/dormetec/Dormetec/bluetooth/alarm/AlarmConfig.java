/*
 * Plain mutable holder for one alarm's time, color, mode, duration, frequency, switch, speed and
 * volume.
 */
package com.dormetec.Dormetec.bluetooth.alarm;

public class AlarmConfig {
    public byte hour;
    public byte minute;
    public int color;
    public int mode;
    public int duration;
    public float fmFreq;
    public boolean enabled;
    public int speed;
    public byte volume;
}
