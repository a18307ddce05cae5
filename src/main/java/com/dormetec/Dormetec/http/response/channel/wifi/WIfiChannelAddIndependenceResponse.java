/*
 * Response body that adds one int, read by fastjson from the LcdIndependence key, to the fields of
 * BaseResponseJson; a missing key leaves it at 0.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class WIfiChannelAddIndependenceResponse extends BaseResponseJson {
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }
}
