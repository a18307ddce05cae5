package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlayerStateEvent {
    public boolean state;
    public int code;

    public PlayerStateEvent(boolean state, int code) {
        this.state = state;
        this.code = code;
    }
}
