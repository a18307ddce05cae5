package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LuminanceChangeEvent {
    public int luminance;

    public LuminanceChangeEvent(int luminance) {
        this.luminance = luminance;
    }

    public int getLuminance() {
        return luminance;
    }
}
