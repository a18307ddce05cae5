/*
 * Models one time plan as parsed from JSON: the plan's id, name, enable flag and update time, plus
 * a list of PlanItemBean entries. Each PlanItemBean describes one item with start and end values,
 * play mode, voice status, type, clock id and name, file ids, and a list of PlanItemCycleBean Week
 * entries. A JSONField name maps every field to its capitalised JSON key, so renaming a Java field
 * does not change the JSON keys. Both toString methods print the plan and its items as text.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiTimePlanGetPlanResponse extends BaseResponseJson {
    /**
     * IsEnable is an int, not a boolean, so callers compare numbers; an absent key also leaves 0.
     */
    @JSONField(name = "IsEnable")
    private int isEnable;
    @JSONField(name = "PlanID")
    private int planID;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    @JSONField(name = "PlanItem")
    private List<PlanItemBean> planItem;
    @JSONField(name = "PlanName")
    private String planName;
    /**
     * Held as an int exactly as parsed; nothing here converts it.
     */
    @JSONField(name = "TimePlanUpdateTime")
    private int timePlanUpdateTime;

    /**
     * Static nested, so a JSON parser can create item objects on their own without an enclosing
     * WifiTimePlanGetPlanResponse instance.
     */
    public static class PlanItemBean {
        @JSONField(name = "PlanItemClockFileId")
        private String planItemClockFileId;
        @JSONField(name = "PlanItemClockId")
        private int planItemClockId;
        @JSONField(name = "PlanItemClockName")
        private String planItemClockName;
        /**
         * serialize = false keeps PlanItemCreateTime out of any JSON written from this object
         * while still letting it be read in, so an item written back out does not carry this
         * value.
         */
        @JSONField(name = "PlanItemCreateTime", serialize = false)
        private int planItemCreateTime;
        /**
         * A list of Week entries: null when the key is absent, and an empty list for an empty JSON
         * array.
         */
        @JSONField(name = "PlanItemCycle")
        private List<PlanItemCycleBean> planItemCycle;
        @JSONField(name = "PlanItemEnd")
        private int planItemEnd;
        @JSONField(name = "PlanItemFileId")
        private String planItemFileId;
        @JSONField(name = "PlanItemName")
        private String planItemName;
        @JSONField(name = "PlanItemPlayMode")
        private int planItemPlayMode;
        @JSONField(name = "PlanItemStart")
        private int planItemStart;
        @JSONField(name = "PlanItemType")
        private int planItemType;
        @JSONField(name = "PlanItemVoiceStatus")
        private int planItemVoiceStatus;

        /**
         * Holds one int Week value. It has no toString of its own, so inside the item's output it
         * prints in Object's default class-and-hash form.
         */
        public static class PlanItemCycleBean {
            @JSONField(name = "Week")
            private int week;

            public int getWeek() {
                return this.week;
            }

            public void setWeek(int week) {
                this.week = week;
            }
        }

        public String getPlanItemClockFileId() {
            return this.planItemClockFileId;
        }

        public int getPlanItemClockId() {
            return this.planItemClockId;
        }

        public String getPlanItemClockName() {
            return this.planItemClockName;
        }

        public int getPlanItemCreateTime() {
            return this.planItemCreateTime;
        }

        public List<PlanItemCycleBean> getPlanItemCycle() {
            return this.planItemCycle;
        }

        public int getPlanItemEnd() {
            return this.planItemEnd;
        }

        public String getPlanItemFileId() {
            return this.planItemFileId;
        }

        public String getPlanItemName() {
            return this.planItemName;
        }

        public int getPlanItemPlayMode() {
            return this.planItemPlayMode;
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

        public void setPlanItemClockFileId(String planItemClockFileId) {
            this.planItemClockFileId = planItemClockFileId;
        }

        public void setPlanItemClockId(int planItemClockId) {
            this.planItemClockId = planItemClockId;
        }

        public void setPlanItemClockName(String planItemClockName) {
            this.planItemClockName = planItemClockName;
        }

        public void setPlanItemCreateTime(int planItemCreateTime) {
            this.planItemCreateTime = planItemCreateTime;
        }

        public void setPlanItemCycle(List<PlanItemCycleBean> planItemCycle) {
            this.planItemCycle = planItemCycle;
        }

        public void setPlanItemEnd(int planItemEnd) {
            this.planItemEnd = planItemEnd;
        }

        public void setPlanItemFileId(String planItemFileId) {
            this.planItemFileId = planItemFileId;
        }

        public void setPlanItemName(String planItemName) {
            this.planItemName = planItemName;
        }

        public void setPlanItemPlayMode(int planItemPlayMode) {
            this.planItemPlayMode = planItemPlayMode;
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

        @Override
        public String toString() {
            // Lists every item field, including the nested cycle list through List.toString, and
            // quotes the string fields; a null string prints as null inside the quotes.
            return "PlanItemBean{planItemName='" + this.planItemName + '\'' + ", planItemCreateTime=" + this.planItemCreateTime + ", planItemStart=" + this.planItemStart + ", planItemEnd=" + this.planItemEnd + ", planItemVoiceStatus=" + this.planItemVoiceStatus + ", planItemPlayMode=" + this.planItemPlayMode + ", planItemCycle=" + this.planItemCycle + ", planItemType=" + this.planItemType + ", planItemClockId=" + this.planItemClockId + ", planItemFileId='" + this.planItemFileId + '\'' + ", planItemClockFileId='" + this.planItemClockFileId + '\'' + ", planItemClockName='" + this.planItemClockName + '\'' + '}';
        }
    }

    public int getIsEnable() {
        return this.isEnable;
    }

    public int getPlanID() {
        return this.planID;
    }

    public List<PlanItemBean> getPlanItem() {
        return this.planItem;
    }

    public String getPlanName() {
        return this.planName;
    }

    public int getTimePlanUpdateTime() {
        return this.timePlanUpdateTime;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setPlanItem(List<PlanItemBean> planItem) {
        this.planItem = planItem;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setTimePlanUpdateTime(int timePlanUpdateTime) {
        this.timePlanUpdateTime = timePlanUpdateTime;
    }

    @Override
    public String toString() {
        // Prints isEnable, planID, planName and the item list under the label
        // TimePlanGetPlanResponse; timePlanUpdateTime is left out.
        return "TimePlanGetPlanResponse{isEnable=" + this.isEnable + ", planID=" + this.planID + ", planName='" + this.planName + '\'' + ", planItem=" + this.planItem + '}';
    }
}
