package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockUpdateEvent {
    public int type;
    public int id;
    public int clockId;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getClockId() {
        return clockId;
    }
}
