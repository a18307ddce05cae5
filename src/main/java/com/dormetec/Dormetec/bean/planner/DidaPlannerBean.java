/*
 * Summary of one plan as returned in a response: enable state, id, name and last update time, plus
 * the isLast and isDefault flags. These fields carry no JSONField annotations, so fastjson binds
 * them through the getter and setter names, and renaming an accessor changes the JSON key it
 * expects.
 */
package com.dormetec.Dormetec.bean.planner;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DidaPlannerBean extends BaseResponseJson {
    private int IsEnable;
    private int PlanID;
    private String PlanName;
    private long LastUpdateTime;
    /**
     * isLast and isDefault stay false until their setters run.
     */
    private boolean isLast;

    private boolean isDefault;

    public int getIsEnable() {
        return IsEnable;
    }

    public long getLastUpdateTime() {
        return LastUpdateTime;
    }

    public int getPlanID() {
        return PlanID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLastUpdateTime(long LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public void setPlanID(int PlanID) {
        this.PlanID = PlanID;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    /**
     * Prints every field except isDefault, under the label TimePlanListItem.
     */
    @Override
    public String toString() {
        return "TimePlanListItem{" +
                "IsEnable=" + IsEnable +
                ", PlanID=" + PlanID +
                ", PlanName='" + PlanName + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", isLast=" + isLast +
                '}';
    }
}
