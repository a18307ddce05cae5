package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class VisionAddEvent {
    public int visionId;
    public boolean isAdded;

    public VisionAddEvent(int visionId, boolean isAdded) {
        this.visionId = visionId;
        this.isAdded = isAdded;
    }
}
