/*
 * Holds three ints, a row _id, an index and devID, as a DBFlow BaseModel. The getters and setters
 * pass them through unchanged, with no range checks.
 */
package com.dormetec.Dormetec.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelCurrentBean extends BaseModel {
    private int _id;
    private int index;
    private int devID;

    public int getDevID() {
        return devID;
    }

    public int getIndex() {
        return index;
    }

    public int get_id() {
        return _id;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
