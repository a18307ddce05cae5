/*
 * Carries the int id of a deleted time plan on top of the shared response base; it reads as 0 if
 * never set.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class TimePlanDelResponse extends BaseResponseJson {

    private int PlanID;

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int PlanID) {
        this.PlanID = PlanID;
    }
}
