package com.dormetec.Dormetec.event.design;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ColorDesignEvent {
    public int value;
    public Object value2;
    public Object value3;
    public int[] pix;
    public int size;

    public ColorDesignEvent(int value, Object value2, Object value3, int[] pix, int size) {
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
        this.pix = pix;
        this.size = size;
    }
}
