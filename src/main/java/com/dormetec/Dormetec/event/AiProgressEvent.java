package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiProgressEvent {
    public int progress;
    public int value;

    public AiProgressEvent(int value) {
        this.value = value;
    }
}
