package com.dormetec.Dormetec.event.packet;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DeviceTempHolder {
    public byte tempType;
    public byte temperature;
    public byte humidity;

    public DeviceTempHolder() {
    }
}
