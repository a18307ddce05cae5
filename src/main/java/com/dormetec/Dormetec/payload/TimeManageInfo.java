package com.dormetec.Dormetec.payload;

/**
 * One planner item as the device takes it (CmdManager.sendTimeManageInfo): its place among
 * totalCount items, start and end time, voice and play mode, the week days as bits, and the
 * picture shown.
 */
public class TimeManageInfo {
    public int totalCount;
    public int index;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int reserved;
    public boolean voiceStatus;
    public int playMode;
    public int weekCycle;
    public byte[] pictureData;
}
