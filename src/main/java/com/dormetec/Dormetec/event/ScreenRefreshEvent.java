package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ScreenRefreshEvent {
    public boolean show;

    public ScreenRefreshEvent(boolean show) {
        this.show = show;
    }
}
