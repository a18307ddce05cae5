/*
 * Plain data holder for a JSON string and an integer UserID under an integer _id; it extends
 * DBFlow's BaseModel, and PaletteBeanV2_Table maps its three fields to SQLite.
 */
package com.dormetec.Dormetec.bean.design;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PaletteBeanV2 extends BaseModel {

    private int _id;
    private String json;
    private int UserID;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
