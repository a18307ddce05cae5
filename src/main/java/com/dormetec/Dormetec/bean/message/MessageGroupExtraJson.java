package com.dormetec.Dormetec.bean.message;

/** Extra JSON sent with a group message. */
public class MessageGroupExtraJson {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
