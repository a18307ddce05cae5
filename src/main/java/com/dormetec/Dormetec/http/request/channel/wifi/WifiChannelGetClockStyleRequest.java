/*
 * Extends BaseLoadMoreRequest rather than BaseChannelRequest, adding a Language string and a
 * ClockId int. The language starts as null, because nothing here fills it from the app the way
 * BaseChannelRequest does.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class WifiChannelGetClockStyleRequest extends BaseLoadMoreRequest {

    @JSONField(name = "Language")
    private String language;

    @JSONField(name = "ClockId")
    private int clockId;

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
