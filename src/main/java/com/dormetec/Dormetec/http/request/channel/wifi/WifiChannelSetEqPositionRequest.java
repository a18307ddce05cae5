/*
 * Request that sends one int EqPosition on top of the fields inherited from BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetEqPositionRequest extends BaseChannelRequest {
    @JSONField(name = "EqPosition")
    private int eqPosition;

    public int getEqPosition() {
        return this.eqPosition;
    }

    public void setEqPosition(int eqPosition) {
        this.eqPosition = eqPosition;
    }
}
