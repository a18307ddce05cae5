/*
 * Request body with one int under LcdIndependence. BaseChannelRequest fills that key from
 * WifiChannelLcdModel, but here it starts at 0 and must be set explicitly.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WIfiChannelDelIndependenceRequest extends BaseRequestJson {
    @JSONField(name="LcdIndependence")
    private int lcdIndependence;

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }
}
