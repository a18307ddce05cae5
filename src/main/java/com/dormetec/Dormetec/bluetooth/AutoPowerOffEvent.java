package com.dormetec.Dormetec.bluetooth;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AutoPowerOffEvent {
    public short time;
    public int value;
}
