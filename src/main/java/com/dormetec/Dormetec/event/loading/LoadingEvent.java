package com.dormetec.Dormetec.event.loading;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LoadingEvent {
    public boolean show;
    public String message;

    public LoadingEvent(boolean show, String message) {
        this.show = show;
        this.message = message;
    }
}
