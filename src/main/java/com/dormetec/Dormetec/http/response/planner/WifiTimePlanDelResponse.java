/*
 * Holds the int PlanID of a time plan delete reply, which reads 0 until set, beside
 * BaseResponseJson's contents.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiTimePlanDelResponse extends BaseResponseJson {
    private int PlanID;

    public int getPlanID() {
        return this.PlanID;
    }

    public void setPlanID(int planID) {
        this.PlanID = planID;
    }
}
