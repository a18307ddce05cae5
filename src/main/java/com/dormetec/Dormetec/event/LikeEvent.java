package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LikeEvent {
    public int fileId;
    public boolean isLike;
    public boolean like;

    public LikeEvent(boolean isLike, int fileId) {
        this.isLike = isLike;
        this.fileId = fileId;
    }
}
