package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlannerItemRequest {
    public boolean isNew;
    public int index;
    public Object item;

    public PlannerItemRequest(int index, boolean isNew, Object item) {
        this.index = index;
        this.isNew = isNew;
        this.item = item;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getIndex() {
        return index;
    }

    public Object getItem() {
        return item;
    }
}
