/*
 * Sends clock settings for one ClockId as two setting lists, ItemList and ItemList2, both of the
 * response-side SettingListItem type. The ClockId accessors override those of BaseChannelRequest
 * and use this class's own field.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;

import java.util.List;

public class WifiChannelSetClockConfigRequest extends BaseChannelRequest {
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ItemList")
    private List<SettingListItem> itemList;
    /**
     * ItemList2 is a separate key with the same element type. Each list is stored by reference and
     * serialized on its own, and nothing here keeps the two lists' lengths or contents in step.
     */
    @JSONField(name = "ItemList2")
    private List<SettingListItem> itemList2;

    @Override
    public int getClockId() {
        return this.clockId;
    }

    public List<SettingListItem> getItemList() {
        return this.itemList;
    }

    public List<SettingListItem> getItemList2() {
        return this.itemList2;
    }

    @Override
    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setItemList(List<SettingListItem> itemList) {
        this.itemList = itemList;
    }

    public void setItemList2(List<SettingListItem> itemList2) {
        this.itemList2 = itemList2;
    }
}
