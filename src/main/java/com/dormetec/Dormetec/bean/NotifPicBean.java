package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One row of table NOTIFPIC holding raw picture bytes. _id is assigned by the database on insert.
 */
@Table(name ="NOTIFPIC")
public class NotifPicBean {
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "picData")
    private byte[] picData;

    public byte[] getPicData() {
        return picData;
    }

    public int get_id() {
        return _id;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
