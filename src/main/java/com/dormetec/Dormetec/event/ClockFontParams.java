package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockFontParams {
    public int x;
    public int y;
    public String fileId;
    public int type;
    public int width;
    public int height;

    public ClockFontParams() {
    }
}
