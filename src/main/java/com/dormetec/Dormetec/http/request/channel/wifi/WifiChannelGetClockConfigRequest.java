/*
 * Channel request that redeclares both clockId and language from BaseChannelRequest. The
 * overriding accessors use only these copies, so language here starts as null instead of the value
 * from CommonUtil.getLanguage2. It must be set explicitly when a language is needed.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelGetClockConfigRequest extends BaseChannelRequest {
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "Language")
    private String language;

    @Override
    public int getClockId() {
        return clockId;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }
}
