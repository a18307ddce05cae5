/*
 * Groups element styles under a name and holds the ElementStyleListItem entries of that group.
 * provideItemId returns BaseLoadMoreAdapter.UNSET_ITEM_ID, so a group gives the adapter no id of
 * its own, unlike its elements, which report their elementId.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.util.List;

public class ElementStyleGroupListItem implements BaseLoadMoreAdapter.ItemIdProvider {

    @JSONField(name = "GroupName")
    private String groupName;
    @JSONField(name = "ElementList")
    private List<ElementStyleListItem> elementList;

    public List<ElementStyleListItem> getElementList() {
        return elementList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setElementList(List<ElementStyleListItem> ElementList) {
        this.elementList = ElementList;
    }

    public void setGroupName(String GroupName) {
        this.groupName = GroupName;
    }

    @Override
    public long provideItemId() {
        return BaseLoadMoreAdapter.UNSET_ITEM_ID;
    }
}
