/*
 * Request body naming one plan by its numeric id, sent under the JSON key PlanID; an unset id is
 * 0.
 */
package com.dormetec.Dormetec.http.request.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TimePlanDelRequest extends BaseRequestJson {
    @JSONField(name = "PlanID")
    private int planID;

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }
}
