package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class CloudSearchEvent {
    public int tab;

    public CloudSearchEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    /** The search tab (the works and users tabs read it as the type they handle). */
    public int getType() {
        return tab;
    }
}
