package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SearchItemEvent {
    public int itemValue;
    public String itemValueName;

    public SearchItemEvent(int itemValue, String itemValueName) {
        this.itemValue = itemValue;
        this.itemValueName = itemValueName;
    }
}
