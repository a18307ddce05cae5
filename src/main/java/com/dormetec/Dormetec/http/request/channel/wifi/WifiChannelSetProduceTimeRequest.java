/*
 * Request that sends one int ProduceTime on top of the fields inherited from BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetProduceTimeRequest extends BaseChannelRequest {
    @JSONField(name = "ProduceTime")
    private int produceTime;

    public int getProduceTime() {
        return this.produceTime;
    }

    public void setProduceTime(int produceTime) {
        this.produceTime = produceTime;
    }
}
