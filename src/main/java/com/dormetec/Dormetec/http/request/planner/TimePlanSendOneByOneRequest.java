/*
 * Describes one plan item as a flat JSON body under ListId and PlanItem-prefixed keys, serialized
 * by fastjson on top of BaseRequestJson. Its PlanItemCycle list reuses the cycle bean nested in
 * WifiTimePlanGetPlanResponse, so cycle entries taken from a fetched plan can be placed here as
 * they are. Int keys are always written, as 0 when unset, while the list and PlanItemFileId stay
 * null until set.
 */
package com.dormetec.Dormetec.http.request.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;

import java.util.List;

public class TimePlanSendOneByOneRequest extends BaseRequestJson {
    @JSONField(name = "ListId")
    private int listId;
    @JSONField(name = "PlanItemClockId")
    private int planItemClockId;
    @JSONField(name = "PlanItemCycle")
    private List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> planItemCycle;
    @JSONField(name = "PlanItemEnd")
    private int planItemEnd;
    /**
     * This field has no default, so fastjson leaves PlanItemFileId out of the body while it is
     * null.
     */
    @JSONField(name = "PlanItemFileId")
    private String planItemFileId;
    @JSONField(name = "PlanItemStart")
    private int planItemStart;
    @JSONField(name = "PlanItemType")
    private int planItemType;
    @JSONField(name = "PlanItemVoiceStatus")
    private int planItemVoiceStatus;

    public int getListId() {
        return this.listId;
    }

    public int getPlanItemClockId() {
        return this.planItemClockId;
    }

    public List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> getPlanItemCycle() {
        return this.planItemCycle;
    }

    public int getPlanItemEnd() {
        return this.planItemEnd;
    }

    public String getPlanItemFileId() {
        return this.planItemFileId;
    }

    public int getPlanItemStart() {
        return this.planItemStart;
    }

    public int getPlanItemType() {
        return this.planItemType;
    }

    public int getPlanItemVoiceStatus() {
        return this.planItemVoiceStatus;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setPlanItemClockId(int planItemClockId) {
        this.planItemClockId = planItemClockId;
    }

    /**
     * Keeps the given list object itself, without copying, so any change made to that list before
     * serialization shows up in the sent JSON.
     */
    public void setPlanItemCycle(List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> planItemCycle) {
        this.planItemCycle = planItemCycle;
    }

    public void setPlanItemEnd(int planItemEnd) {
        this.planItemEnd = planItemEnd;
    }

    public void setPlanItemFileId(String planItemFileId) {
        this.planItemFileId = planItemFileId;
    }

    public void setPlanItemStart(int planItemStart) {
        this.planItemStart = planItemStart;
    }

    public void setPlanItemType(int planItemType) {
        this.planItemType = planItemType;
    }

    public void setPlanItemVoiceStatus(int planItemVoiceStatus) {
        this.planItemVoiceStatus = planItemVoiceStatus;
    }
}
