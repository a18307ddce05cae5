package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AniDeleteEvent {
    public int index;

    public AniDeleteEvent(int index) {
        this.index = index;
    }
}
