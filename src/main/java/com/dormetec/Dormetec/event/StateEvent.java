package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class StateEvent {
    public boolean finish;
    public boolean enabled;
    public int state;

    public StateEvent(boolean finish) {
        this.finish = finish;
    }

    public int getState() {
        return state;
    }
}
