/*
 * Carries one cached sleep record: the sleep data as a JSON string, the user id it belongs to, and
 * an auto-increment _id that DidaSleepCacheBean_Table sets after an insert. Extending BaseModel
 * lets an instance save and load itself through that adapter.
 */
package com.dormetec.Dormetec.bean.sleep;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DidaSleepCacheBean extends BaseModel {
    private int _id;
    private String sleepJson;
    private int userId;

    public String getSleepJson() {
        return sleepJson;
    }

    public int getUserId() {
        return userId;
    }

    public int get_id() {
        return _id;
    }

    public void setSleepJson(String sleepJson) {
        this.sleepJson = sleepJson;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
