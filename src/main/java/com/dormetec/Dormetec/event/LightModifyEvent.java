package com.dormetec.Dormetec.event;

import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LightModifyEvent {
    public List items;

    public List getItems() {
        return items;
    }
}
