package com.dormetec.Dormetec.event.device;

/**
 * The current device (and with it the device mode) changed; the host rebuilds the home tabs.
 */
public class DeviceChangeEvent {
}
