package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LikeEvent {
    public String fileId;
    public boolean isLike;

    public LikeEvent(boolean isLike, String fileId) {
        this.isLike = isLike;
        this.fileId = fileId;
    }
}
