/*
 * Response body whose only added field, TimeList, carries no JSONField annotation, so fastjson
 * binds it through the getTimeList and setTimeList property.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetAllCustomTimeResponse extends BaseResponseJson {
    private List<WifiChannelCustomTimeItem> TimeList;

    public List<WifiChannelCustomTimeItem> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<WifiChannelCustomTimeItem> timeList) {
        TimeList = timeList;
    }
}
