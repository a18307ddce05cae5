package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DataChangedEvent {
    public boolean state;

    public DataChangedEvent(boolean state) {
        this.state = state;
    }
}
