package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AniForwardEvent {
    public int index;
    public boolean moveOption;
    public byte[] data;
    public boolean flag;

    public AniForwardEvent(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
