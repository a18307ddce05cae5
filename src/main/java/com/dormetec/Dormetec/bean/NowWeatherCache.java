package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name ="NowWeatherCache")
public class NowWeatherCache {
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    /**
     * This field is public as well as having accessors, so it can be set without going through the
     * setter.
     */
    @Column(name = "resultJson")
    public String resultJson;

    public String getResultJson() {
        return resultJson;
    }

    public int get_id() {
        return _id;
    }

    public NowWeatherCache setResultJson(String resultJson) {
        this.resultJson = resultJson;
        return this;
    }

    public NowWeatherCache set_id(int _id) {
        this._id = _id;
        return this;
    }
}
