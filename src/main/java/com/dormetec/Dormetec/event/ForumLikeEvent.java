package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ForumLikeEvent {
    public int isLike;
    public int likeCnt;
    public boolean isHead;

    public ForumLikeEvent(int isLike, int likeCnt, boolean isHead) {
        this.isLike = isLike;
        this.likeCnt = likeCnt;
        this.isHead = isHead;
    }
}
