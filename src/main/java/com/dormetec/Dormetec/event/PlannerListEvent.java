package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;

/** Event posted on EventBus: a Wi-Fi planner item the add screen made (add) or changed, for the planner's item list. */
public class PlannerListEvent {
    public boolean add;
    public WifiTimePlanGetPlanResponse.PlanItemBean item;

    public PlannerListEvent(boolean add, WifiTimePlanGetPlanResponse.PlanItemBean item) {
        this.add = add;
        this.item = item;
    }

    public boolean isAdd() {
        return add;
    }

    public WifiTimePlanGetPlanResponse.PlanItemBean getItem() {
        return item;
    }
}
