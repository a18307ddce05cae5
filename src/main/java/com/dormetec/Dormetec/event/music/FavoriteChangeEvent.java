package com.dormetec.Dormetec.event.music;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FavoriteChangeEvent {
    public Object radio;
}
