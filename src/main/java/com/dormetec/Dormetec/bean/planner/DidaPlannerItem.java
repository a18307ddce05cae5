/*
 * Request body describing one plan and its items, written and read by fastjson under the
 * capitalised keys given in each JSONField. A plan carries an enable value, an id, a name and a
 * list of PlanItemBean entries. Each entry holds a name, start and end values, voice status, play
 * mode, a picture string and a list of PlanItemCycleBean objects, each with one Week boolean.
 */
package com.dormetec.Dormetec.bean.planner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class DidaPlannerItem extends BaseRequestJson {
    /**
     * JSON key names come from these annotations rather than the field names, so renaming a field
     * leaves the wire format unchanged.
     */
    @JSONField(name = "IsEnable")
    private int isEnable;

    @JSONField(name = "PlanID")
    private int planID;
    @JSONField(name = "PlanName")
    private String planName;
    /**
     * May be null when the JSON lacks PlanItem; toString then prints null.
     */
    @JSONField(name = "PlanItem")
    private List<PlanItemBean> planItem;

    public int getIsEnable() {
        return isEnable;
    }

    public int getPlanID() {
        return planID;
    }

    public List<PlanItemBean> getPlanItem() {
        return planItem;
    }

    public String getPlanName() {
        return planName;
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

    /**
     * Prints the items through PlanItemBean.toString, so the whole nested plan appears on one
     * line.
     */
    @Override
    public String toString() {
        return "DidaPlannerItem{" +
                "isEnable=" + isEnable +
                ", planID=" + planID +
                ", planName='" + planName + '\'' +
                ", planItem=" + planItem +
                '}';
    }

    /**
     * One entry of a plan. It is nested as a static class, so fastjson can create it without an
     * outer DidaPlannerItem instance.
     */
    public static class PlanItemBean {
        @JSONField(name = "PlanItemName")
        private String planItemName;
        /**
         * serialize = false keeps PlanItemCreateTime out of the JSON this class writes, while
         * parsing still fills it from incoming JSON.
         */
        @JSONField(name = "PlanItemCreateTime",serialize = false)
        private int planItemCreateTime;
        /**
         * Start and end are plain ints with no range check here, and nothing here requires start
         * to come before end.
         */
        @JSONField(name = "PlanItemStart")
        private int planItemStart;
        @JSONField(name = "PlanItemEnd")
        private int planItemEnd;
        @JSONField(name = "PlanItemVoiceStatus")
        private int planItemVoiceStatus;
        @JSONField(name = "PlanItemPlayMode")
        private int planItemPlayMode;
        @JSONField(name = "PlanItemPicture")
        private String planItemPicture;
        /**
         * Same shape as DateCycleBean: a list of objects, each carrying one flag under the key
         * "Week".
         */
        @JSONField(name = "PlanItemCycle")
        private List<PlanItemCycleBean> planItemCycle;

        public int getPlanItemCreateTime() {
            return planItemCreateTime;
        }

        public List<PlanItemCycleBean> getPlanItemCycle() {
            return planItemCycle;
        }

        public int getPlanItemEnd() {
            return planItemEnd;
        }

        public String getPlanItemName() {
            return planItemName;
        }

        public String getPlanItemPicture() {
            return planItemPicture;
        }

        public int getPlanItemPlayMode() {
            return planItemPlayMode;
        }

        public int getPlanItemStart() {
            return planItemStart;
        }

        public int getPlanItemVoiceStatus() {
            return planItemVoiceStatus;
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

        public void setPlanItemName(String planItemName) {
            this.planItemName = planItemName;
        }

        public void setPlanItemPicture(String planItemPicture) {
            this.planItemPicture = planItemPicture;
        }

        public void setPlanItemPlayMode(int planItemPlayMode) {
            this.planItemPlayMode = planItemPlayMode;
        }

        public void setPlanItemStart(int planItemStart) {
            this.planItemStart = planItemStart;
        }

        public void setPlanItemVoiceStatus(int planItemVoiceStatus) {
            this.planItemVoiceStatus = planItemVoiceStatus;
        }

        @Override
        public String toString() {
            // Includes planItemCreateTime, which JSON output leaves out.
            return "PlanItemBean{" +
                    "planItemName='" + planItemName + '\'' +
                    ", planItemCreateTime=" + planItemCreateTime +
                    ", planItemStart=" + planItemStart +
                    ", planItemEnd=" + planItemEnd +
                    ", planItemVoiceStatus=" + planItemVoiceStatus +
                    ", planItemPlayMode=" + planItemPlayMode +
                    ", planItemPicture='" + planItemPicture + '\'' +
                    ", planItemCycle=" + planItemCycle +
                    '}';
        }

        /**
         * Holds one Week flag and is used as an element of planItemCycle.
         */
        public static class PlanItemCycleBean {
            @JSONField(name = "Week")
            private boolean week;

            public boolean isWeek() {
                return week;
            }

            public void setWeek(boolean week) {
                this.week = week;
            }
        }
    }
}
