package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SearchHistoryEvent {
    public String keyword;
    public int value;

    public SearchHistoryEvent(int value) {
        this.value = value;
    }

    public String getKeyword() {
        return keyword;
    }
}
