package com.dormetec.Dormetec.event;

/** Posted when the Bluetooth auto-connect setting is reported; the fields hold its last state. */
public class BlueAutoConnectEvent {
    public static boolean enabled;
    public static boolean autoConnect;
}
