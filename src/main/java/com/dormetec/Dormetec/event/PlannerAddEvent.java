package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;

/** Event posted on EventBus: a Wi-Fi planner the edit screen saved, new or changed, for the planner list. */
public class PlannerAddEvent {
    public boolean isNew;
    public WifiPlannerMainItem items;

    public PlannerAddEvent(WifiPlannerMainItem items, boolean isNew) {
        this.items = items;
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }

    public WifiPlannerMainItem getItems() {
        return items;
    }
}
