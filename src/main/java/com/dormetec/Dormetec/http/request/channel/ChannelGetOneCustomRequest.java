/*
 * Channel request that adds a custom id and a custom page index to BaseChannelRequest's clock,
 * page, LCD and language fields. Unlike ChannelAddEqDataRequest, it sets no command itself.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class ChannelGetOneCustomRequest extends BaseChannelRequest {
    @JSONField(name = "CustomId")
    private int customId;
    /**
     * A separate key from the inherited PageIndex; the two indexes are set independently and both
     * start at 0.
     */
    @JSONField(name = "CustomPageIndex")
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
