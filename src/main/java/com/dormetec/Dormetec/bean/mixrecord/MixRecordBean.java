/*
 * Maps one row of the MixRecord table through xUtils annotations: an integer key, a JSON string, a
 * name and an integer date. Each field has a plain getter and setter.
 */
package com.dormetec.Dormetec.bean.mixrecord;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MixRecord")
public class MixRecordBean {
    /**
     * With autoGen set, the key is left to the database on insert rather than taken from this
     * field.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "mixJson")
    private String mixJson;
    @Column(name = "name")
    private String name;
    @Column(name = "date")
    private int date;

    public int getDate() {
        return date;
    }

    public String getMixJson() {
        return mixJson;
    }

    public String getName() {
        return name;
    }

    public int get_id() {
        return _id;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setMixJson(String mixJson) {
        this.mixJson = mixJson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
