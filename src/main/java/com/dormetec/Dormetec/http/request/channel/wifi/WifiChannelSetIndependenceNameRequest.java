/*
 * Request that sends an IndependenceName string for an int LcdIndependence slot. It extends
 * BaseRequestJson directly, so its LcdIndependence accessors are plain methods rather than
 * overrides.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetIndependenceNameRequest extends BaseRequestJson {
    @JSONField(name = "IndependenceName")
    private String independenceName;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;

    public String getIndependenceName() {
        return this.independenceName;
    }

    public int getLcdIndependence() {
        return this.lcdIndependence;
    }

    public void setIndependenceName(String independenceName) {
        this.independenceName = independenceName;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }
}
