package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DeviceTypeEvent {
    public int deviceType;
    public int value;

    public DeviceTypeEvent(int value) {
        this.value = value;
    }
}
