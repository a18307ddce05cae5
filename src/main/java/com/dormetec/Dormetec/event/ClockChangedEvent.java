package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockChangedEvent {
    public int clockId;

    public ClockChangedEvent(int clockId) {
        this.clockId = clockId;
    }

    public int getClockId() {
        return clockId;
    }
}
