package com.dormetec.Dormetec.event;

/** Posted when the device reports the setting; enabled holds the last reported state. */
public class CarModeEvent {
    public static boolean enabled;
}
