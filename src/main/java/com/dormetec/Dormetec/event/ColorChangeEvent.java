package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ColorChangeEvent {
    public int color;
    public int type;
    public int position;
    public Object palette;

    public ColorChangeEvent(int color, int type, int position) {
        this.color = color;
        this.type = type;
        this.position = position;
    }
}
