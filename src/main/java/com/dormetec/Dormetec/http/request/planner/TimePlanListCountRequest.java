/*
 * Sends ListCount, PlanID and TimePlanUpdateTime as int JSON keys for fastjson, on top of
 * BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TimePlanListCountRequest extends BaseRequestJson {
    @JSONField(name = "ListCount")
    private int listCount;
    /**
     * The key is spelled PlanID with a capital D, as in WifiTimePlanSetRequest, because the JSON
     * name comes from the annotation, not the field.
     */
    @JSONField(name = "PlanID")
    private int planID;
    /**
     * Held as an int, so the value must fit in 32 bits, and if unset it serializes as 0.
     */
    @JSONField(name = "TimePlanUpdateTime")
    private int timePlanUpdateTime;

    public int getListCount() {
        return this.listCount;
    }

    public int getPlanID() {
        return this.planID;
    }

    public int getTimePlanUpdateTime() {
        return this.timePlanUpdateTime;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setTimePlanUpdateTime(int timePlanUpdateTime) {
        this.timePlanUpdateTime = timePlanUpdateTime;
    }
}
