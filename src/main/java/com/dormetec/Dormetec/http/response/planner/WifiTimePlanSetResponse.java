/*
 * Holds the int PlanID of a time plan set reply, plus two public fields, isOk and mItem, that code
 * can fill either directly or through setOk and setItem.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiTimePlanSetResponse extends BaseResponseJson {
    private int PlanID;
    /**
     * Starts false; mItem likewise stays null until assigned.
     */
    public boolean isOk;
    public WifiPlannerMainItem mItem;

    public WifiPlannerMainItem getItem() {
        return this.mItem;
    }

    public int getPlanID() {
        return this.PlanID;
    }

    public boolean isOk() {
        return this.isOk;
    }

    public void setItem(WifiPlannerMainItem wifiPlannerMainItem) {
        this.mItem = wifiPlannerMainItem;
    }

    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

    public void setPlanID(int planID) {
        this.PlanID = planID;
    }

    @Override
    public String toString() {
        // Uses mItem's own toString for the item part; a null item prints as null.
        return "TimePlanSetResponse{PlanID=" + this.PlanID + ", isOk=" + this.isOk + ", mItem=" + this.mItem + '}';
    }
}
