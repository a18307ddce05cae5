package com.dormetec.Dormetec.event;

/** Result of connecting a peripheral; the fields keep the last result until a page clears them. */
public class ConnectResultEvent {
    public static boolean success;
    public static boolean connected;

    public ConnectResultEvent(boolean success) {
        ConnectResultEvent.success = success;
        ConnectResultEvent.connected = success;
    }
}
