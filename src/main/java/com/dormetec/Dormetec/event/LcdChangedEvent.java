package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LcdChangedEvent {
    public int position;

    public LcdChangedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
