/*
 * Plain element type pairing a time zone name with its value, both strings, mapped from the keys
 * "TimeZoneName" and "TimeZoneValue"; it has no base class and no item id.
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchListItem {

    @JSONField(name = "TimeZoneName")
    private String timeZoneName;
    @JSONField(name = "TimeZoneValue")
    private String timeZoneValue;

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public String getTimeZoneValue() {
        return timeZoneValue;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public void setTimeZoneValue(String timeZoneValue) {
        this.timeZoneValue = timeZoneValue;
    }
}
