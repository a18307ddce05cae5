package com.dormetec.Dormetec.event.design;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PickColorEvent {
    public int color;

    public PickColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
