package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LuminanceChangeEvent {
    public int luminance;
    public int progress;

    public LuminanceChangeEvent(int progress) {
        this.progress = progress;
    }

    public int getLuminance() {
        return luminance;
    }
}
