package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class RadioReturnEvent {
    public String name;
    public Object detail;
    public boolean cancelled;
    public String keyword;

    public RadioReturnEvent(String name, boolean cancelled) {
        this.name = name;
        this.cancelled = cancelled;
    }
}
