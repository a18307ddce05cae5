package com.dormetec.Dormetec.event.draw;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class DrawPixelsEvent {
    public int[] pixels;
}
