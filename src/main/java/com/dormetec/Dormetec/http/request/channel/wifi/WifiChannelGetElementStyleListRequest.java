/*
 * Extends BaseLoadMoreRequest with one ItemType int, serialized under that key; it starts at 0
 * until setItemType is called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class WifiChannelGetElementStyleListRequest extends BaseLoadMoreRequest {
    @JSONField(name = "ItemType")
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
