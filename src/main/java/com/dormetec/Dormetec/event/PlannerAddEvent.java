package com.dormetec.Dormetec.event;

import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlannerAddEvent {
    public boolean isNew;
    public List items;
    public Object mItem;

    public PlannerAddEvent(Object mItem, boolean isNew) {
        this.mItem = mItem;
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }

    public List getItems() {
        return items;
    }
}
