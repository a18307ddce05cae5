package com.dormetec.Dormetec.event.sized;

/**
 * Posted sticky when the device reports that a multi-device link dropped; LED test and sand play
 * stop.
 */
public class MultiDeviceDisconnectEvent {
}
