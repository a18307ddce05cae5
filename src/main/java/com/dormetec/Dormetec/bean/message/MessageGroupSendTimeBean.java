/*
 * Holds a group id, an int message type, an int send time and a row id _id, each with a plain
 * getter and setter, and extends BaseModel so DBFlow can persist it. The nested
 * MessageGroupIntervalType enum lists five interval kinds, while msgType itself is kept as a plain
 * int.
 */
package com.dormetec.Dormetec.bean.message;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MessageGroupSendTimeBean extends BaseModel {
    private String groupId;
    private int msgType;
    private int sendTime;
    private int _id;

    public enum MessageGroupIntervalType {
        MessageGroupIntervalNormal,
        MessageGroupIntervalText,
        MessageGroupIntervalPixel,
        MessageGroupIntervalPicture,
        MessageGroupIntervalVideo
    }

    public String getGroupId() {
        return this.groupId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public int getSendTime() {
        return this.sendTime;
    }

    public int get_id() {
        return this._id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
