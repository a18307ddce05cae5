package com.dormetec.Dormetec.event.led;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LedFrameMarkerEvent {

    public LedFrameMarkerEvent() {
    }
}
