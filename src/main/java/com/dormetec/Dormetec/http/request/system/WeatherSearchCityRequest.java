/*
 * Carries a city name search text plus StartNum and EndNum bounds, keyed CityName, StartNum and
 * EndNum, in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WeatherSearchCityRequest extends BaseRequestJson {
    @JSONField(name = "CityName")
    private String cityName;
    /**
     * The setters do not check that EndNum is at least StartNum, so a reversed pair is sent as
     * given; both start at 0.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "StartNum")
    private int startNum;

    public String getCityName() {
        return cityName;
    }

    public int getEndNum() {
        return endNum;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
