package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class RgbValue {
    public Object red;
    public Object green;
    public Object blue;

    public RgbValue(Object red, Object green, Object blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public Object getRed() {
        return red;
    }

    public Object getGreen() {
        return green;
    }

    public Object getBlue() {
        return blue;
    }
}
