package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class CloudSearchEvent {
    public int tab;
    public int type;

    public CloudSearchEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    public int getType() {
        return type;
    }
}
