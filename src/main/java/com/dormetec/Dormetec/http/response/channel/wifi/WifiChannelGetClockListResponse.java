/*
 * Response body decoded by fastjson with a GroupList of GroupListItem entries and an int history
 * flag.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetClockListResponse extends BaseResponseJson {
    @JSONField(name = "GroupList")
    private List<GroupListItem> groupList;

    public List<GroupListItem> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListItem> groupList) {
        this.groupList = groupList;
    }

    /**
     * Unlike groupList, this field has no JSONField annotation, so fastjson binds it through the
     * historyFlag property, and it reads 0 when absent.
     */
    private int HistoryFlag;

    public int getHistoryFlag() {
        return HistoryFlag;
    }

    public void setHistoryFlag(int historyFlag) {
        HistoryFlag = historyFlag;
    }
}
