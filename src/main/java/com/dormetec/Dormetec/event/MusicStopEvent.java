package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class MusicStopEvent {
    public boolean available;
    public boolean sdInserted;
}
