package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PaletteCheckEvent {
    public int colorIndex;

    public PaletteCheckEvent(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
