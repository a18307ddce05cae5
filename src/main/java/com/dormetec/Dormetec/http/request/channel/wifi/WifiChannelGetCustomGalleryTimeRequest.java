/*
 * Channel request that adds a CustomId int to BaseChannelRequest's fields; it starts at 0 until
 * set.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelGetCustomGalleryTimeRequest extends BaseChannelRequest {

    @JSONField(name = "CustomId")
    private int customId ;

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }
}
