/*
 * Describes one clock group: its id, name, config flag and the ClockListItem entries it contains,
 * all bound from JSON through @JSONField names.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupListItem {

    @JSONField(name = "GroupId")
    private int groupId;
    @JSONField(name = "GroupName")
    private String groupName;
    @JSONField(name = "ConfigFlag")
    private int configFlag;
    /**
     * setClockList stores the given reference directly, and getClockList returns that same list,
     * so changes made to it through either accessor are seen by this group.
     */
    @JSONField(name = "ClockList")
    private List<ClockListItem> clockList;

    public List<ClockListItem> getClockList() {
        return clockList;
    }

    public int getConfigFlag() {
        return configFlag;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setClockList(List<ClockListItem> ClockList) {
        this.clockList = ClockList;
    }

    public void setConfigFlag(int ConfigFlag) {
        this.configFlag = ConfigFlag;
    }

    public void setGroupId(int GroupId) {
        this.groupId = GroupId;
    }

    public void setGroupName(String GroupName) {
        this.groupName = GroupName;
    }

}
