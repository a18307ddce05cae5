/*
 * Holds one plan row for two mappings: xUtils maps the @Column fields to the PLANNERMAIN table,
 * and fastjson maps fields to JSON keys such as PlanID, PlanName and PlanItem. Fields marked
 * serialize = false (_id, picType, planItemJson, PlanItemConut, planItemCycle, isNew) are left out
 * of JSON output. PlanItemConut, planItemCycle and isNew also have no @Column, so they exist only
 * in memory on the object. clone returns a shallow copy of the whole bean.
 */
package com.dormetec.Dormetec.bean.planner;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PLANNERMAIN")
public class PlannerBean implements Cloneable {
    /**
     * The database assigns this key (autoGen), so an object not yet saved keeps the int default 0.
     */
    @JSONField(serialize = false)
    @Column(autoGen = true, isId = true, name = "_id")
    private int _id;
    @Column(name = "isDefault")
    private boolean isDefault;
    @JSONField(name = "CreateTime")
    @Column(name = "CreateTime")
    private int createTime;
    @JSONField(name = "EnableState")
    @Column(name = "enableState")
    private boolean enableState;
    @JSONField(name = "PlanID")
    @Column(name = "planID")
    private int planID;
    @JSONField(name = "PlanName")
    @Column(name = "planName")
    private String planName;
    @JSONField(serialize = false)
    @Column(name = "picType")
    private int picType;
    /**
     * The item list is both the PlanItem JSON array and a column, while planItemJson is a separate
     * text column that never appears in JSON output.
     */
    @JSONField(name = "PlanItem")
    @Column(name = "planItem")
    private List<PlannerItemBean> planItem;
    @JSONField(serialize = false)
    @Column(name = "planItemJson")
    private String planItemJson;

    public int getPlanItemConut() {
        return this.PlanItemConut;
    }

    public void setPlanItemConut(int planItemConut) {
        this.PlanItemConut = planItemConut;
    }

    /**
     * Not a column and not serialized, so this count lasts only as long as the object.
     */
    @JSONField(serialize = false)
    private int PlanItemConut;

    public List<DateCycleBean> getPlanItemCycle() {
        return this.planItemCycle;
    }

    public void setPlanItemCycle(List<DateCycleBean> planItemCycle) {
        this.planItemCycle = planItemCycle;
    }

    @JSONField(serialize = false)
    private List<DateCycleBean> planItemCycle;
    @Column(name = "type")
    private int type;
    @JSONField(serialize = false)
    private boolean isNew;

    public String getPlanItemJson() {
        return this.planItemJson;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean neww) {
        this.isNew = neww;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlanItemJson(String planItemJson) {
        this.planItemJson = planItemJson;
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

    public void setEnableState(boolean enableState) {

        this.enableState = enableState;
    }

    public int getPlanID() {
        return this.planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return this.planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public List<PlannerItemBean> getPlanItem() {
        return this.planItem;
    }

    public void setPlanItem(List<PlannerItemBean> planItem) {
        this.planItem = planItem;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public boolean isEnableState() {
        return this.enableState;
    }


    public int getPicType() {
        return this.picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }


    /**
     * super.clone copies each field as is, so the copy shares the same planItem and planItemCycle
     * lists, and changing their elements shows through both beans.
     */
    @Override
    public Object clone() {
        PlannerBean stu = null;
        try {
            stu = (PlannerBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
