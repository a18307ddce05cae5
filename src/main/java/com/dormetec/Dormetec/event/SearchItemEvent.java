package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SearchItemEvent {
    public String itemValue;
    public String itemValueName;

    public SearchItemEvent(String itemValue, String itemValueName) {
        this.itemValue = itemValue;
        this.itemValueName = itemValueName;
    }
}
