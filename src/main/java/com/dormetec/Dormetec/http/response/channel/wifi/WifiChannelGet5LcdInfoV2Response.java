/*
 * Response body decoded by fastjson holding a channel type, a clock id, an LcdIndependence int and
 * a list of LcdIndependenceItem entries.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGet5LcdInfoV2Response extends BaseResponseJson {
    /**
     * The field is capitalized as ChannelType, but the annotation fixes the JSON key, and the
     * getter and setter still expose it under the property name channelType.
     */
    @JSONField(name = "ChannelType")
    private int ChannelType;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;
    /**
     * Null when the key is absent; the int lcdIndependence and this list are decoded
     * independently, and nothing here ties one to the other.
     */
    @JSONField(name = "LcdIndependenceList")
    private List<LcdIndependenceItem> lcdIndependenceList;

    public int getChannelType() {
        return ChannelType;
    }

    public int getClockId() {
        return clockId;
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public List<LcdIndependenceItem> getLcdIndependenceList() {
        return lcdIndependenceList;
    }

    public void setChannelType(int ChannelType) {
        this.ChannelType = ChannelType;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }

    public void setLcdIndependenceList(List<LcdIndependenceItem> lcdIndependenceList) {
        this.lcdIndependenceList = lcdIndependenceList;
    }
}
