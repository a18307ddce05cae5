package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockAddedEvent {
    public int clockId;

    public ClockAddedEvent(int clockId) {
        this.clockId = clockId;
    }

    public int getClockId() {
        return clockId;
    }
}
