package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "NOTIFPIC")
public class NotifPicOldBean {
    /**
     * Generated by the database on save.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "picData")
    private byte[] picData;

    public byte[] getPicData() {
        return this.picData;
    }

    public int get_id() {
        return this._id;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public void set_id(int id) {
        this._id = id;
    }
}
