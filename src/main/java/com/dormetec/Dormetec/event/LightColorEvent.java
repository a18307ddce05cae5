package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LightColorEvent {
    public Object red;
    public Object green;
    public Object blue;
    public int speed;

    public Object getRed() {
        return red;
    }

    public Object getGreen() {
        return green;
    }

    public Object getBlue() {
        return blue;
    }

    public int getSpeed() {
        return speed;
    }
}
