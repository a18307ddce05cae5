package com.dormetec.Dormetec.event;

/** The device's display rotation, as an index into the light settings' rotation list. */
public class RotateEvent {
    public int rotate;

    public int getRotate() {
        return rotate;
    }
}
