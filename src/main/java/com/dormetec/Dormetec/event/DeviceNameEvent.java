package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DeviceNameEvent {
    public String name;

    public DeviceNameEvent(String name) {
        this.name = name;
    }
}
