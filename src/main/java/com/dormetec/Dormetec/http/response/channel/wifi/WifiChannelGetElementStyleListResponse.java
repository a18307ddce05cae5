/*
 * Wraps the GroupList array as ElementStyleGroupListItem entries, keyed through fastjson's
 * JSONField name. WifiGet5LcdClockListResponse reads the same key into a different item type. An
 * absent key leaves the list null.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetElementStyleListResponse extends BaseResponseJson {
    @JSONField(name = "GroupList")
    private List<ElementStyleGroupListItem> groupList;

    public List<ElementStyleGroupListItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ElementStyleGroupListItem> groupList) {
        this.groupList = groupList;
    }
}
