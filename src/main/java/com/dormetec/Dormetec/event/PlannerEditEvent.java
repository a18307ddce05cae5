package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.planner.PlannerItemBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlannerEditEvent {
    public boolean add;
    public int index;
    public PlannerItemBean item;

    public PlannerEditEvent() {
    }

    public PlannerItemBean getItem() {
        return item;
    }

    public boolean isAdd() {
        return add;
    }

    public int getIndex() {
        return index;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItem(PlannerItemBean item) {
        this.item = item;
    }
}
