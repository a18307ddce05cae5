package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;

/** A group picked in the group list; the messages tab opens its conversation. */
public class GroupSelectEvent {
    public MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupBean;

    public GroupSelectEvent(MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupBean) {
        this.groupBean = groupBean;
    }
}
