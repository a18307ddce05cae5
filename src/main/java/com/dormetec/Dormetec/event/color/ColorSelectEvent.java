package com.dormetec.Dormetec.event.color;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ColorSelectEvent {
    public int color;
}
