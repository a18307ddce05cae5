/*
 * Row type for the xUtils table FinishGameBean: one md5 text column plus an integer _id that the
 * library generates as the primary key, read and written through plain accessors.
 */
package com.dormetec.Dormetec.bean.design;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FinishGameBean")
public class FinishGameBean {
    @Column(name = "md5")
    private String md5;
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
