package com.dormetec.Dormetec.event.design;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PickColorEvent {
    public int value;

    public PickColorEvent(int value) {
        this.value = value;
    }
}
