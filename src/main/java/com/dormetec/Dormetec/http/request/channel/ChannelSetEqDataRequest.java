/*
 * Request body pairing a channel index with an "EqDataId" string for that channel.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelSetEqDataRequest extends BaseRequestJson {
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    /**
     * A String, so it stays null if never set, and by default the library leaves null fields out
     * of the JSON.
     */
    @JSONField(name = "EqDataId")
    private String eqDataId;

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public String getEqDataId() {
        return this.eqDataId;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setEqDataId(String eqDataId) {
        this.eqDataId = eqDataId;
    }
}
