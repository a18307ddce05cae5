package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlannerListEvent {
    public boolean add;
    public Object item;
    public WifiTimePlanGetPlanResponse.PlanItemBean mItemBean;

    public PlannerListEvent(boolean add, WifiTimePlanGetPlanResponse.PlanItemBean mItemBean) {
        this.add = add;
        this.mItemBean = mItemBean;
    }

    public boolean isAdd() {
        return add;
    }

    public Object getItem() {
        return item;
    }
}
