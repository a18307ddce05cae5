/*
 * Holds one cached weather result as a raw JSON string in the WeatherCache table through xUtils.
 * Both setters return this, so setResultJson and set_id can be chained when building a row.
 */
package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WeatherCache")
public class WeatherCache {
    @Column(name = "resultJson")
    public String resultJson;
    @Column(isId = true, autoGen = true, name = "_id")
    private int _id;

    public String getResultJson() {
        return resultJson;
    }

    public WeatherCache setResultJson(String resultJson) {
        this.resultJson = resultJson;
        return this;
    }

    public int get_id() {
        return _id;
    }

    public WeatherCache set_id(int _id) {
        this._id = _id;
        return this;
    }
}
