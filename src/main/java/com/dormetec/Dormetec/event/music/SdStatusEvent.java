package com.dormetec.Dormetec.event.music;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SdStatusEvent {
    public boolean isOk;

    public SdStatusEvent(boolean isOk) {
        this.isOk = isOk;
    }
}
