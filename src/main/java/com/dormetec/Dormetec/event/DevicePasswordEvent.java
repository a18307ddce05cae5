package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DevicePasswordEvent {
    public int state;
    public byte[] password;

    public int getState() {
        return state;
    }

    public byte[] getPassword() {
        return password;
    }
}
