package com.dormetec.Dormetec.event;

/** Posted when the device reports the setting; enabled holds the last reported state. */
public class EyeProtectionEvent {
    public static boolean enabled;
}
