package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class WorkModeEvent {
    public int mode;

    public int getMode() {
        return mode;
    }
}
