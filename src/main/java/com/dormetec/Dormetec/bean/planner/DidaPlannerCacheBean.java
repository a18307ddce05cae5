/*
 * Database row that caches a plan JSON string under a device id. DidaPlannerCacheBean_Table maps
 * the three fields to columns and writes the auto-increment key into _id on insert.
 */
package com.dormetec.Dormetec.bean.planner;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DidaPlannerCacheBean extends BaseModel {
    /**
     * Zero until the row is saved; the adapter treats any value of 0 or less as not yet stored.
     */
    private int _id;
    private String devId;

    public String getDevId() {
        return devId;
    }

    public String getPlannerJson() {
        return plannerJson;
    }

    public int get_id() {
        return _id;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setPlannerJson(String plannerJson) {
        this.plannerJson = plannerJson;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    private String plannerJson;

    @Override
    public String toString() {
        return "DidaPlannerCacheBean{" +
                "_id=" + _id +
                ", devId='" + devId + '\'' +
                ", plannerJson='" + plannerJson + '\'' +
                '}';
    }
}
