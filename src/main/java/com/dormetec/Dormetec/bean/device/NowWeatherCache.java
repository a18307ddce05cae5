package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "NowWeatherCache")
public class NowWeatherCache {

    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    /**
     * Public and also reachable through the accessors. Both paths touch the same field.
     */
    @Column(name = "resultJson")
    public String resultJson;

    public String getResultJson() {
        return this.resultJson;
    }

    public int get_id() {
        return this._id;
    }

    public NowWeatherCache setResultJson(String resultJson) {
        this.resultJson = resultJson;
        return this;
    }

    public NowWeatherCache set_id(int id) {
        this._id = id;
        return this;
    }
}
