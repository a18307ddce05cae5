package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AniBackwardEvent {
    public int index;
    public boolean moveOption;
    public byte[] data;
    public boolean flag;

    public AniBackwardEvent(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
