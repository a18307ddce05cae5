package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.planner.PlannerItemBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlannerItemRequest {
    public boolean isNew;
    public int index;
    public PlannerItemBean item;

    public PlannerItemRequest(int index, boolean isNew, PlannerItemBean item) {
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

    public PlannerItemBean getItem() {
        return item;
    }
}
