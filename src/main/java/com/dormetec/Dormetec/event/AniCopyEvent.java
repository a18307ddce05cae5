package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AniCopyEvent {
    public int fromIndex;
    public int toIndex;
    public int index;
    public byte[] data;

    public AniCopyEvent(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
