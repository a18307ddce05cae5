/*
 * Request body selecting a channel by its integer index, sent as "ChannelIndex"; an index that is
 * never set goes out as 0.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelSetCurrentRequest extends BaseRequestJson {
    @JSONField(name = "ChannelIndex")
    private int channelIndex;

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }
}
