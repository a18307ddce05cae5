package com.dormetec.Dormetec.event.sand;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SandEvent {
    public byte[] data;
    public int width;
    public int height;
}
