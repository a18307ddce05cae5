package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockRemovedEvent {
    public int clockId;

    public ClockRemovedEvent(int clockId) {
        this.clockId = clockId;
    }

    public int getClockId() {
        return clockId;
    }
}
