/*
 * Carries the reply to setting a time plan: the plan id, an isOk flag and the planner bean
 * involved. isOk and mItem are public fields, also reached through setOk and isOk and through
 * getItem and setItem.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class TimePlanSetResponse extends BaseResponseJson {

    private int PlanID;

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int PlanID) {
        this.PlanID = PlanID;
    }


    public boolean isOk;

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public boolean isOk() {
        return isOk;
    }

    @Override
    public String toString() {
        // Includes mItem, declared further down; where a field sits in the class does not matter
        // for this reference.
        return "TimePlanSetResponse{" +
                "PlanID=" + PlanID +
                ", isOk=" + isOk +
                ", mItem=" + mItem +
                '}';
    }

    public DidaPlannerBean mItem;


    public DidaPlannerBean getItem() {
        return mItem;
    }

    public void setItem(DidaPlannerBean item) {
        this.mItem = item;
    }
}
