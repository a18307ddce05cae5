/*
 * Request that closes the plan identified by PlanID.
 */
package com.dormetec.Dormetec.http.request.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 关闭Plan
 */
public class TimePlanCloseRequest extends BaseRequestJson {
    //Plan ID
    @JSONField(name = "PlanID")
    private int planID;

    public int getPlanID() {
        return planID;
    }

    /**
     * No range check is made, and a fresh instance holds the int default 0 until this is called.
     */
    public void setPlanID(int planID) {
        this.planID = planID;
    }
}
