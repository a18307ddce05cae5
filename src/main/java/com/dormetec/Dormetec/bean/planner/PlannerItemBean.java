/*
 * Describes one entry of a plan, read and written as JSON with keys such as PlanItemName,
 * PlanItemStart, PlanItemEnd, PlanItemPlayMode and PlanItemPicture. The class is an xUtils @Table
 * for PLANNERITEM, but only _id and isDefault carry @Column, so the other fields appear in JSON
 * and not as table columns. PlanItemID and _id are kept out of JSON output. The class is
 * Serializable and Cloneable, and clone gives a shallow copy.
 */
package com.dormetec.Dormetec.bean.planner;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PLANNERITEM")
public class PlannerItemBean implements Serializable, Cloneable {
    /**
     * The key is generated by the database and is left out of JSON, like PlanItemID just below.
     */
    @JSONField(serialize = false)
    @Column(autoGen = true, isId = true, name = "_id")
    private int _id;
    @JSONField(serialize = false)
    private int PlanItemID;
    @JSONField(name = "PlanItemCreateTime")
    private int planItemCreateTime;
    @JSONField(name = "PlanItemCycle")
    private List<DateCycleBean> planItemCycle;
    @JSONField(name = "PlanItemEnd")
    private int planItemEnd;
    @JSONField(name = "PlanItemName")
    private String planItemName;
    @JSONField(name = "PlanItemPicture")
    private byte[] planItemPicture;
    @JSONField(name = "PlanItemPlayMode")
    private int planItemPlayMode;
    @JSONField(name = "PlanItemStart")
    private int planItemStart;
    @JSONField(name = "PlanItemVoiceStatus")
    private boolean planItemVoiceStatus;
    /**
     * One of only two fields mapped to a column, and it has no JSON name override.
     */
    @Column(name = "isDefault")
    private boolean isDefault;

    /**
     * This getter and getPlanItemVoiceStatus read the same field, so both the is- and get-accessor
     * styles find the value.
     */
    public boolean isPlanItemVoiceStatus() {
        return planItemVoiceStatus;
    }

    public void setPlanItemVoiceStatus(boolean planItemVoiceStatus) {
        this.planItemVoiceStatus = planItemVoiceStatus;
    }

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setPlanItemCreateTime(int planItemCreateTime) {
        this.planItemCreateTime = planItemCreateTime;
    }

    public void setPlanItemCycle(List<DateCycleBean> planItemCycle) {
        this.planItemCycle = planItemCycle;
    }

    public void setPlanItemEnd(int planItemEnd) {
        this.planItemEnd = planItemEnd;
    }

    public void setPlanItemID(int planItemID) {
        this.PlanItemID = planItemID;
    }

    public void setPlanItemName(String planItemName) {
        this.planItemName = planItemName;
    }

    public void setPlanItemPicture(byte[] planItemPicture) {
        this.planItemPicture = planItemPicture;
    }

    public void setPlanItemPlayMode(int planItemPlayMode) {
        this.planItemPlayMode = planItemPlayMode;
    }

    public void setPlanItemStart(int planItemStart) {
        this.planItemStart = planItemStart;
    }

    public int getPlanItemCreateTime() {
        return this.planItemCreateTime;
    }

    public List<DateCycleBean> getPlanItemCycle() {
        return this.planItemCycle;
    }

    public int getPlanItemEnd() {
        return this.planItemEnd;
    }

    public int getPlanItemID() {
        return this.PlanItemID;
    }

    public String getPlanItemName() {
        return this.planItemName;
    }

    public byte[] getPlanItemPicture() {
        return this.planItemPicture;
    }

    public int getPlanItemPlayMode() {
        return this.planItemPlayMode;
    }

    public int getPlanItemStart() {
        return this.planItemStart;
    }

    public boolean getPlanItemVoiceStatus() {
        return this.planItemVoiceStatus;
    }

    /**
     * The copy shares the planItemCycle list and the planItemPicture array with the original, so
     * editing either one changes both beans.
     */
    @Override
    public Object clone() {
        PlannerItemBean stu = null;
        try {
            stu = (PlannerItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
