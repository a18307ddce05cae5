/*
 * DBFlow model for one cached row that ties a user id to alarm JSON text. DidaAlarmCacheBean_Table
 * maps the fields to columns and fills _id after insert, and toString prints all three fields.
 */
package com.dormetec.Dormetec.bean.alarm;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DidaAlarmCacheBean extends BaseModel {

    /**
     * Remains 0 until saved, and the table adapter's exists check treats 0 or below as unsaved.
     */
    private int _id;

    private int userId;

    private String alarmJson;


    public String getAlarmJson() {
        return alarmJson;
    }

    public int getUserId() {
        return userId;
    }

    public int get_id() {
        return _id;
    }

    public void setAlarmJson(String alarmJson) {
        this.alarmJson = alarmJson;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "DidaAlarmCacheBean{" + "_id=" + _id + ", userId=" + userId + ", alarmJson='" + alarmJson + '\'' + '}';
    }
}
