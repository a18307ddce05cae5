/*
 * Request body that adds one LcdIndependence int to BaseRequestJson. Unlike BaseChannelRequest, it
 * does not read that value from WifiChannelLcdModel, so the int starts at 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelGetIndependenceConfigRequest extends BaseRequestJson {

    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }
}
