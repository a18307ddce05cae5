package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ChannelRefreshEvent {
    public boolean skipRefresh;
    public boolean loaded;
    public boolean updated;
    public boolean localUpdate;
    public boolean changed;

    public ChannelRefreshEvent(boolean skipRefresh) {
        this.skipRefresh = skipRefresh;
    }

    public boolean isSkipRefresh() {
        return skipRefresh;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isUpdated() {
        return updated;
    }

    public boolean isLocalUpdate() {
        return localUpdate;
    }

    public boolean isChanged() {
        return changed;
    }
}
