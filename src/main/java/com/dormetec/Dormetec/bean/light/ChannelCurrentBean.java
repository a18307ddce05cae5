/*
 * DBFlow model holding an int _id, devID and index; ChannelCurrentBean_Table stores _id and index
 * through these accessors and sets _id after an insert.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelCurrentBean extends BaseModel {

    private int _id;
    private int devID;
    private int index;

    public int getDevID() {
        return this.devID;
    }

    public int getIndex() {
        return this.index;
    }

    public int get_id() {
        return this._id;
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
