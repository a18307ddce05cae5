package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockEditFontEvent {
    public int x;
    public int y;
    public Object order;
    public int count;
    public int fileId;
    public int type;
}
