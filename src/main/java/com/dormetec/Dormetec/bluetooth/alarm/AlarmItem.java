/*
 * Plain mutable record of one alarm slot: index, switch, time, week byte, modes, frequency and
 * volume.
 */
package com.dormetec.Dormetec.bluetooth.alarm;

public class AlarmItem {
    public boolean enabled;
    public byte index;
    public byte hour;
    public byte minute;
    public byte week;
    public byte mode;
    public byte triggerMode;
    public float fmFreq;
    public byte volume;
}
