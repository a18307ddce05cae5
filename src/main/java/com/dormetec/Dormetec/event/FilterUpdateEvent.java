package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FilterUpdateEvent {
    public boolean isImport;

    public FilterUpdateEvent(boolean isImport) {
        this.isImport = isImport;
    }

    public boolean isImport() {
        return isImport;
    }
}
