/*
 * Channel request that adds a CustomId and a CustomPageIndex to BaseChannelRequest's fields.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelDeleteCustomRequest extends BaseChannelRequest {
    /**
     * Both custom ints start at 0 and are set independently of each other and of the inherited
     * PageIndex.
     */
    @JSONField(name="CustomId")
    private int customId;
    @JSONField(name="CustomPageIndex")
    private int customPageIndex;

    public int getCustomId() {
        return customId;
    }

    public int getCustomPageIndex() {
        return customPageIndex;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setCustomPageIndex(int customPageIndex) {
        this.customPageIndex = customPageIndex;
    }
}
