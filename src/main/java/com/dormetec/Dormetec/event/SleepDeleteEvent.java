package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SleepDeleteEvent {
    public int sleepId;

    public SleepDeleteEvent(int sleepId) {
        this.sleepId = sleepId;
    }

    public int getSleepId() {
        return sleepId;
    }
}
