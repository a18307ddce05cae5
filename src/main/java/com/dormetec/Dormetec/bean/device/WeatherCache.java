package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WeatherCache")
public class WeatherCache {

    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    /**
     * Public as well as wrapped by the accessors. The setter returns this for chaining.
     */
    @Column(name = "resultJson")
    public String resultJson;

    public String getResultJson() {
        return this.resultJson;
    }

    public int get_id() {
        return this._id;
    }

    public WeatherCache setResultJson(String resultJson) {
        this.resultJson = resultJson;
        return this;
    }

    public WeatherCache set_id(int id) {
        this._id = id;
        return this;
    }
}
