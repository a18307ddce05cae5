package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class VisionSelectEvent {
    public int visionId;
    public boolean isAdd;

    public VisionSelectEvent(int visionId, boolean isAdd) {
        this.visionId = visionId;
        this.isAdd = isAdd;
    }
}
