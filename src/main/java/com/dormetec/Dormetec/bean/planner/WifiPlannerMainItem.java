/*
 * Holds one planner entry taken from a BaseResponseJson response: an int enable flag, plan id and
 * name, a last-update time as long, plus isDefault and isLast flags. All of these are plain fields
 * with getters and setters, with no checks or derived values.
 */
package com.dormetec.Dormetec.bean.planner;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiPlannerMainItem extends BaseResponseJson {
    /**
     * An int flag rather than a boolean; no range is enforced, so it holds whatever the setter
     * receives.
     */
    private int IsEnable;
    private long LastUpdateTime;
    private int PlanID;
    private String PlanName;
    private boolean isDefault;
    private boolean isLast;

    public int getIsEnable() {
        return this.IsEnable;
    }

    public long getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public int getPlanID() {
        return this.PlanID;
    }

    public String getPlanName() {
        return this.PlanName;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsEnable(int isEnable) {
        this.IsEnable = isEnable;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public void setPlanID(int planID) {
        this.PlanID = planID;
    }

    public void setPlanName(String planName) {
        this.PlanName = planName;
    }

    @Override
    public String toString() {
        // The text starts with TimePlanListItem and lists every field except isDefault.
        return "TimePlanListItem{IsEnable=" + this.IsEnable + ", PlanID=" + this.PlanID + ", PlanName='" + this.PlanName + '\'' + ", LastUpdateTime=" + this.LastUpdateTime + ", isLast=" + this.isLast + '}';
    }
}
