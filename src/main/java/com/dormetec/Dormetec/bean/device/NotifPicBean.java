/*
 * A DBFlow model for one stored picture: raw bytes, a color and an index, keyed by an int id that
 * NotifPicBean_Table reads and writes.
 */
package com.dormetec.Dormetec.bean.device;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class NotifPicBean extends BaseModel {
    private int _id;
    private byte[] picData;
    /**
     * Starts at -1 instead of 0, so an unset color is stored as -1.
     */
    private int color = -1;
    private int index;

    public int getColor() {
        return this.color;
    }

    public int getIndex() {
        return this.index;
    }

    public byte[] getPicData() {
        return this.picData;
    }

    public int get_id() {
        return this._id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public void set_id(int id) {
        this._id = id;
    }
}
