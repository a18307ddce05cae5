package com.dormetec.Dormetec.utils;

import java.util.TimeZone;

/**
 * The phone's time zone offset from UTC in minutes.
 */
public class TimeZoneUtils {

    /** Without daylight saving time. */
    public static int getRawOffsetMinutes() {
        return TimeZone.getDefault().getRawOffset() / 60000;
    }

    /** As in force now, daylight saving time included. */
    public static int getOffsetMinutes() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
