/*
 * Carries a whole time plan as a JSON body: its PlanID, PlanName, IsEnable value and item list. It
 * reuses WifiTimePlanGetPlanResponse.PlanItemBean, so items from a fetched plan can be sent back
 * without conversion.
 */
package com.dormetec.Dormetec.http.request.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance can go through Java object serialization, which succeeds
 * only if the stored list and its PlanItemBean elements are serializable too.
 */
public class WifiTimePlanSetRequest extends BaseRequestJson implements Serializable {
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "PlanID")
    private int planID;
    @JSONField(name = "PlanItem")
    private List<WifiTimePlanGetPlanResponse.PlanItemBean> planItem;
    @JSONField(name = "PlanName")
    private String planName;

    public int getIsEnable() {
        return this.isEnable;
    }

    public int getPlanID() {
        return this.planID;
    }

    public List<WifiTimePlanGetPlanResponse.PlanItemBean> getPlanItem() {
        return this.planItem;
    }

    public String getPlanName() {
        return this.planName;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setPlanItem(List<WifiTimePlanGetPlanResponse.PlanItemBean> planItem) {
        this.planItem = planItem;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
