package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.power.PowerOnListItem;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PowerItemEvent {
    public PowerOnListItem item;

    public PowerItemEvent(PowerOnListItem item) {
        this.item = item;
    }

    public PowerOnListItem getItem() {
        return item;
    }
}
