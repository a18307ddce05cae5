/*
 * Database row caching one plan item JSON string under a plan id string, with a flag marking a
 * default entry. DidaPlannerItemCacheBean_Table maps these fields to columns.
 */
package com.dormetec.Dormetec.bean.planner;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DidaPlannerItemCacheBean extends BaseModel {
    private int _id;
    private String plannerId;

    public String getPlannerId() {
        return plannerId;
    }

    public String getPlannerItemJson() {
        return plannerItemJson;
    }

    public int get_id() {
        return _id;
    }

    private String plannerItemJson;
    /**
     * Stored as INTEGER 1 or 0, and read back as false when the column is NULL.
     */
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setPlannerId(String plannerId) {
        this.plannerId = plannerId;
    }

    public void setPlannerItemJson(String plannerItemJson) {
        this.plannerItemJson = plannerItemJson;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
