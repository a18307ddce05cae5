/*
 * Carries one time plan: whether it is enabled, its id, its name and its list of plan items. The
 * fields are lower camel case in Java, and the fastjson JSONField annotations map them to the
 * capitalised keys IsEnable, PlanID, PlanName and PlanItem in the JSON. toString prints all four
 * values.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TimePlanGetPlanResponse extends BaseResponseJson {

    /**
     * isEnable is an int, not a boolean, so the value passes through as a number rather than being
     * converted to true or false.
     */
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "PlanID")
    private int planID;
    @JSONField(name = "PlanName")
    private String planName;
    @JSONField(name = "PlanItem")
    private List<DidaPlannerItem.PlanItemBean> planItem;

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public List<DidaPlannerItem.PlanItemBean> getPlanItem() {
        return planItem;
    }

    public void setPlanItem(List<DidaPlannerItem.PlanItemBean> planItem) {
        this.planItem = planItem;
    }

    @Override
    public String toString() {
        // planItem prints through the list's and the item type's own toString, so its detail
        // depends on that class.
        return "TimePlanGetPlanResponse{" +
                "isEnable=" + isEnable +
                ", planID=" + planID +
                ", planName='" + planName + '\'' +
                ", planItem=" + planItem +
                '}';
    }
}
