/*
 * Request that sends a ChannelType together with a LcdIndependence value, on top of the fields
 * inherited from BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSet5LcdChannelTypeRequest extends BaseChannelRequest {
    @JSONField(name = "ChannelType")
    private int channelType;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;

    public int getChannelType() {
        return this.channelType;
    }

    /**
     * Overrides the inherited accessor, so the value comes from this class's own
     * LcdIndependence-annotated field, and setLcdIndependence below writes that same field.
     */
    @Override
    public int getLcdIndependence() {
        return this.lcdIndependence;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }
}
