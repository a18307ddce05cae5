/*
 * Request that sends a single int CustomId, on top of the fields inherited from
 * BaseChannelRequest.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetCustomIdRequest extends BaseChannelRequest {
    @JSONField(name = "CustomId")
    private int customId;

    public int getCustomId() {
        return this.customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }
}
