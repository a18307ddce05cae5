package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DeviceIndexEvent {
    public int index;

    public DeviceIndexEvent(int index) {
        this.index = index;
    }
}
