/*
 * Wraps the GroupList array into GroupListItem entries through fastjson's key name.
 * WifiChannelGetElementStyleListResponse maps the same key to ElementStyleGroupListItem instead.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiGet5LcdClockListResponse extends BaseResponseJson {
    @JSONField(name = "GroupList")
    private List<GroupListItem> groupList;

    public List<GroupListItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListItem> groupList) {
        this.groupList = groupList;
    }
}
